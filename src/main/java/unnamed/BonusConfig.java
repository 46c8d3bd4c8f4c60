/*
 * Builds a map of named bonus settings from a server response. When the result succeeds, each
 * Hashtable in the "__content__" vector is loaded in turn, and if it has a Name, its numeric
 * fields are copied into a BonusSettings stored under that name. FACTORY lets response-handling
 * code create an instance from data, meta and a status code.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class BonusConfig extends ResponseObject {
   public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
     @Override
     public ServerResponse create(Hashtable data, Hashtable meta, int code) {
         return new BonusConfig(data, meta, code);
     }
   };
   private static final String MIN_POINTS = "MinPoints";
   private static final String TIME_BONUS_PERCENTAGE = "TimeBonusPercentage";
   private static final String BONUS_INTERVAL_MINUTES = "BonusIntervalMinutes";
   private static final String DAILY_BONUS_PERCENTAGE = "DailyBonusPercentage";
   private static final String PROMOTION_EXTRA = "PromotionExtra";
   private static final String VIDEO_BONUS_INTERVAL = "VideoBonusInterval";
   private static final String VIDEO_BONUS_MULTIPLIER = "VideoBonusMultiplier";
   private static final String VIDEO_BONUS_MAXIMUM_VIEWS = "VideoBonusMaximumViews";
   /**
    * Filled only by the constructor and keyed by each entry's Name; it stays empty when the result
    * fails or no entries qualify.
    */
   public final Map<String, BonusSettings> bonusSettingsByName = new HashMap<>();
   private static final String NAME = "Name";

   public BonusConfig(Hashtable data, Hashtable meta, int code) {
      super(data, meta, code);
      if(result.isSuccess()) {
         // If "__content__" is missing, nothing is parsed and the map stays empty.
         Vector entries = this.getVector("__content__");
         if(entries != null) {
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
               Object entry = iterator.next();
               // Entries that are not Hashtables are skipped without error.
               if(entry instanceof Hashtable) {
                  // Loads this entry so that the getters below read its fields; it has to run
                  // before any field of the entry is read.
                  this.setValues((Hashtable)entry);
                  String name = this.getStringOrDefault("Name", null);
                  // Entries without a Name are dropped. If two entries share a Name, HashMap.put
                  // keeps only the later one, so the last entry wins.
                  if(null != name) {
                     BonusConfig.BonusSettings settings = new BonusConfig.BonusSettings();
                     // Every missing field defaults to zero. MinPoints is read as a long and all
                     // the other fields as ints.
                     settings.minPoints = this.getLongOrDefault("MinPoints", 0L);
                     settings.timeBonusPercentage = this.getIntOrDefault("TimeBonusPercentage", 0);
                     settings.bonusIntervalMinutes = this.getIntOrDefault("BonusIntervalMinutes", 0);
                     settings.dailyBonusPercentage = this.getIntOrDefault("DailyBonusPercentage", 0);
                     settings.promotionExtra = this.getIntOrDefault("PromotionExtra", 0);
                     settings.videoBonusInterval = this.getIntOrDefault("VideoBonusInterval", 0);
                     settings.videoBonusMultiplier = this.getIntOrDefault("VideoBonusMultiplier", 0);
                     settings.videoBonusMaximumViews = this.getIntOrDefault("VideoBonusMaximumViews", 0);
                     this.bonusSettingsByName.put(name, settings);
                  }
               }
            }

         }
      }
   }

   public static class BonusSettings {
      public long minPoints;
      public int timeBonusPercentage;
      public int bonusIntervalMinutes;
      public int dailyBonusPercentage;
      public int promotionExtra;
      public int videoBonusInterval;
      public int videoBonusMultiplier;
      public int videoBonusMaximumViews;
   }
}
