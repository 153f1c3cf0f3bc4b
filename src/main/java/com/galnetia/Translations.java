/*
 * Builds a map from fixed English word keys to their matching string resources, looked up through
 * the given context. Each key is spelled exactly as its resource name, so a caller holding a word
 * key gets its text in whatever language the context's resources resolve to. A key not put here
 * maps to nothing, so get returns null for it.
 */
package com.galnetia;

import android.content.Context;

import java.util.HashMap;

public class Translations {
/**
 * The context must be non-null, since every put calls getString on it. Each call allocates a new
 * map and reads every resource again, so a caller looking up many words can keep the returned map
 * rather than call this once per word.
 */
public static HashMap<String, String> getTranslations(Context context){
	// A plain HashMap keeps no insertion order, so iterating it does not follow the order of the
	// puts below. A key put twice would keep only the later value.
	HashMap<String, String> traslationsMap = new HashMap<String, String>();
	// Keys are case-sensitive: a lookup with Apple instead of apple finds nothing.
	traslationsMap.put("apple", context.getString(R.string.apple));
	traslationsMap.put("apricot", context.getString(R.string.apricot));
	traslationsMap.put("door", context.getString(R.string.door));
	traslationsMap.put("elbow", context.getString(R.string.elbow));
	traslationsMap.put("eraser", context.getString(R.string.eraser));
	traslationsMap.put("belt", context.getString(R.string.belt));
	traslationsMap.put("bench", context.getString(R.string.bench));
	traslationsMap.put("bolter", context.getString(R.string.bolter));
	traslationsMap.put("brazier", context.getString(R.string.brazier));
	traslationsMap.put("bucket", context.getString(R.string.bucket));
	traslationsMap.put("chair", context.getString(R.string.chair));
	traslationsMap.put("coat", context.getString(R.string.coat));
	traslationsMap.put("colander", context.getString(R.string.colander));
	traslationsMap.put("corkscrew", context.getString(R.string.corkscrew));
	traslationsMap.put("pillow", context.getString(R.string.pillow));
	traslationsMap.put("napkin", context.getString(R.string.napkin));
	traslationsMap.put("jug", context.getString(R.string.jug));
	traslationsMap.put("hood", context.getString(R.string.hood));
	traslationsMap.put("heel", context.getString(R.string.heel));
	traslationsMap.put("hairpin", context.getString(R.string.hairpin));
	traslationsMap.put("grater", context.getString(R.string.grater));
	traslationsMap.put("gloves", context.getString(R.string.gloves));
	traslationsMap.put("gauze", context.getString(R.string.gauze));
	traslationsMap.put("fur", context.getString(R.string.fur));
	traslationsMap.put("fork", context.getString(R.string.fork));	
	traslationsMap.put("almond", context.getString(R.string.almond));
	traslationsMap.put("baker", context.getString(R.string.baker));
	traslationsMap.put("bilberry", context.getString(R.string.bilberry));
	// The two-word entry uses an underscore in both the key and the resource name, so a caller
	// must pass black_currant, not a spaced form.
	traslationsMap.put("black_currant", context.getString(R.string.black_currant));
	traslationsMap.put("butcher", context.getString(R.string.butcher));
	traslationsMap.put("butter", context.getString(R.string.butter));
	traslationsMap.put("caviar", context.getString(R.string.caviar));
	traslationsMap.put("cheese", context.getString(R.string.cheese));
	traslationsMap.put("coach", context.getString(R.string.coach));
	traslationsMap.put("cobbler", context.getString(R.string.cobbler));
	traslationsMap.put("cucumber", context.getString(R.string.cucumber));
	traslationsMap.put("garlic", context.getString(R.string.garlic));
	traslationsMap.put("grape", context.getString(R.string.grape));
	traslationsMap.put("hairdresser", context.getString(R.string.hairdresser));
	traslationsMap.put("librarian", context.getString(R.string.librarian));
	traslationsMap.put("painter", context.getString(R.string.painter));
	traslationsMap.put("plumber", context.getString(R.string.plumber));
	traslationsMap.put("postman", context.getString(R.string.postman));	
	traslationsMap.put("priest", context.getString(R.string.priest));
	traslationsMap.put("scientist", context.getString(R.string.scientist));
	traslationsMap.put("scissors", context.getString(R.string.scissors));
	traslationsMap.put("socket", context.getString(R.string.socket));
	traslationsMap.put("sole", context.getString(R.string.sole));
	traslationsMap.put("spoon", context.getString(R.string.spoon));
	traslationsMap.put("suit", context.getString(R.string.suit));
	traslationsMap.put("tie", context.getString(R.string.tie));
	traslationsMap.put("tray", context.getString(R.string.tray));
	traslationsMap.put("umbrella", context.getString(R.string.umbrella));
	traslationsMap.put("vet", context.getString(R.string.vet));
	traslationsMap.put("waitress", context.getString(R.string.waitress));	
	traslationsMap.put("basin", context.getString(R.string.basin));
	traslationsMap.put("bow", context.getString(R.string.bow));
	traslationsMap.put("button", context.getString(R.string.button));
	traslationsMap.put("cradle", context.getString(R.string.cradle));
	traslationsMap.put("cup", context.getString(R.string.cup));
	traslationsMap.put("hammock", context.getString(R.string.hammock));
	traslationsMap.put("helmet", context.getString(R.string.helmet));
	traslationsMap.put("kettle", context.getString(R.string.kettle));
	traslationsMap.put("knife", context.getString(R.string.knife));
	traslationsMap.put("vase", context.getString(R.string.vase));		
	traslationsMap.put("besom", context.getString(R.string.besom));
	traslationsMap.put("bread", context.getString(R.string.bread));
	traslationsMap.put("broom", context.getString(R.string.broom));
	traslationsMap.put("brow", context.getString(R.string.brow));
	traslationsMap.put("cashew", context.getString(R.string.cashew));
	traslationsMap.put("candle", context.getString(R.string.candle));
	traslationsMap.put("carpet", context.getString(R.string.carpet));
	traslationsMap.put("clock", context.getString(R.string.clock));
	traslationsMap.put("curtain", context.getString(R.string.curtain));
	traslationsMap.put("hand", context.getString(R.string.hand));	
	traslationsMap.put("hazelnut", context.getString(R.string.hazelnut));
	traslationsMap.put("keyboard", context.getString(R.string.keyboard));
	// Keys are matched exactly as spelled, including mellon here and peeble further down. A lookup
	// with any other spelling finds nothing.
	traslationsMap.put("mellon", context.getString(R.string.mellon));
	traslationsMap.put("peach", context.getString(R.string.peach));
	traslationsMap.put("peanut", context.getString(R.string.peanut));
	traslationsMap.put("pencil", context.getString(R.string.pencil));
	traslationsMap.put("pumpkin", context.getString(R.string.pumpkin));
	traslationsMap.put("raspberry", context.getString(R.string.raspberry));
	traslationsMap.put("strawberry", context.getString(R.string.strawberry));
	traslationsMap.put("wheat", context.getString(R.string.wheat));
	traslationsMap.put("attic", context.getString(R.string.attic));	    
	traslationsMap.put("cough", context.getString(R.string.cough));
	traslationsMap.put("disaster", context.getString(R.string.disaster));
	traslationsMap.put("elder", context.getString(R.string.elder));
	traslationsMap.put("faucet", context.getString(R.string.faucet));
	traslationsMap.put("ferry", context.getString(R.string.ferry));
	traslationsMap.put("goat", context.getString(R.string.goat));
	traslationsMap.put("marten", context.getString(R.string.marten));
	traslationsMap.put("peeble", context.getString(R.string.peeble));
	traslationsMap.put("pike", context.getString(R.string.pike));
	traslationsMap.put("puddle", context.getString(R.string.puddle));	
	traslationsMap.put("purse", context.getString(R.string.purse));
	traslationsMap.put("rainfall", context.getString(R.string.rainfall));
	traslationsMap.put("rooster", context.getString(R.string.rooster));
	traslationsMap.put("scratch", context.getString(R.string.scratch));
	traslationsMap.put("snail", context.getString(R.string.snail));
	traslationsMap.put("squirrel", context.getString(R.string.squirrel));
	traslationsMap.put("strait", context.getString(R.string.strait));
	traslationsMap.put("sunup", context.getString(R.string.sunup));
	traslationsMap.put("whip", context.getString(R.string.whip));	    
	traslationsMap.put("flock", context.getString(R.string.flock));
	traslationsMap.put("coal", context.getString(R.string.coal));
	traslationsMap.put("winter", context.getString(R.string.winter));
	traslationsMap.put("corn", context.getString(R.string.corn));
	traslationsMap.put("autumn", context.getString(R.string.autumn));
	traslationsMap.put("summer", context.getString(R.string.summer));
	traslationsMap.put("driver", context.getString(R.string.driver));
	traslationsMap.put("island", context.getString(R.string.island));
	traslationsMap.put("bottle", context.getString(R.string.bottle));	    
	traslationsMap.put("cloud", context.getString(R.string.cloud));
	traslationsMap.put("village", context.getString(R.string.village));
	traslationsMap.put("face", context.getString(R.string.face));
	traslationsMap.put("vineyard", context.getString(R.string.vineyard));
	traslationsMap.put("spring", context.getString(R.string.spring));
	traslationsMap.put("tribe", context.getString(R.string.tribe));
	traslationsMap.put("criminal", context.getString(R.string.criminal));
	traslationsMap.put("oil", context.getString(R.string.oil));
	traslationsMap.put("showcase", context.getString(R.string.showcase));	    
	traslationsMap.put("beggar", context.getString(R.string.beggar));
	traslationsMap.put("lightning", context.getString(R.string.lightning));
	traslationsMap.put("tennis", context.getString(R.string.tennis));
	traslationsMap.put("football", context.getString(R.string.football));
	traslationsMap.put("basketball", context.getString(R.string.basketball));
	traslationsMap.put("curling", context.getString(R.string.curling));
	traslationsMap.put("boxing", context.getString(R.string.boxing));
	traslationsMap.put("frog", context.getString(R.string.frog));
	traslationsMap.put("cow", context.getString(R.string.cow));	    
	traslationsMap.put("tiger", context.getString(R.string.tiger));
	traslationsMap.put("bear", context.getString(R.string.bear));
	traslationsMap.put("dolphin", context.getString(R.string.dolphin));
	traslationsMap.put("duck", context.getString(R.string.duck));
	traslationsMap.put("lion", context.getString(R.string.lion));
	traslationsMap.put("doll", context.getString(R.string.doll));
	traslationsMap.put("rose", context.getString(R.string.rose));
	traslationsMap.put("cat", context.getString(R.string.cat));
	traslationsMap.put("lake", context.getString(R.string.lake));	    
	traslationsMap.put("sign", context.getString(R.string.sign));
	traslationsMap.put("field", context.getString(R.string.field));
	traslationsMap.put("road", context.getString(R.string.road));
	traslationsMap.put("hill", context.getString(R.string.hill));
	traslationsMap.put("rainbow", context.getString(R.string.rainbow));
	traslationsMap.put("seashell", context.getString(R.string.seashell));
	traslationsMap.put("milk", context.getString(R.string.milk));
	traslationsMap.put("tea", context.getString(R.string.tea));
	// Adding a word needs both a put here and a string resource of the same name. A missing
	// resource fails at compile time, because R.string would have no such field.
	traslationsMap.put("sand", context.getString(R.string.sand));	    

	
	// The caller receives the map itself and may change it. Later calls are not affected, since
	// each builds its own map.
	return traslationsMap;
}
}
