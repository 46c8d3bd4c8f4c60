/*
 * Converts shop server payloads into model objects and writes them into ProfileState,
 * ShopBonusModel, StampCardModel and the engine's user model. applyResponse picks applyItems or
 * applyTimedItems by the response's runtime type, and those run each CoinpackData through the slot
 * or timed mapper. applyLocalization later assigns positions from a name-keyed map to the items
 * already stored in the profile, so it has an effect only after items have been applied. The
 * boolean methods return false when the input lacks the fields they need.
 */
package unnamed;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ModelMapper {
  /**
   * The numeric wrappers are unboxed here, so a null totalCredits, percentage or promotionId
   * throws a NullPointerException; the percentage becomes a whole-number double.
   */
  public static Mapper<? extends Coinpack, ? super CoinpackData> createSlotMapper() {
    return new Mapper<Coinpack, CoinpackData>() {
        @Override
        public Coinpack convert(CoinpackData value) {
          // The code is passed as both the first and third arguments.
          return new Coinpack(value.code, Double.valueOf(value.totalCredits
              .longValue()), value.code, Double
              .valueOf(value.percentage.intValue()), null, value.promotionId
              .intValue(), value.campaignActionId, value.vipBenefitPercentage);
        }
      };
  }
  
public static Mapper<TimedCoinpackShopItem, ? super CoinpackData> createTimedMapper() {
	return new Mapper<TimedCoinpackShopItem, CoinpackData>() {
		@Override
		public TimedCoinpackShopItem convert(CoinpackData value) {
			// Start and end are made absolute by adding seconds times 1000 to the local clock, so
			// startSeconds 60 at time T gives T + 60000; the duration is multiplied in int
			// arithmetic, so values above 2147483 seconds wrap.
			final long serverOffset = System.currentTimeMillis();

			return new TimedCoinpackShopItem(value.code, Double.valueOf(value.totalCredits.longValue()), value.code,
					Double.valueOf(value.percentage.intValue()), null, value.promotionId.intValue(),
					value.campaignActionId, value.vipBenefitPercentage, value.durationSeconds.intValue() * 1000,
					value.campaignActionId,
					serverOffset + value.startSeconds.longValue() * 1000L, serverOffset + value.endSeconds.longValue() * 1000L);
		}
	};
}
  
  /**
   * Returns false, changing nothing, when there is no profile or the response is neither items
   * type.
   */
  public static boolean applyResponse(ServerResponse<? extends ItemsPayload> source, AppConfig config, ProfileState profile) {
    if (profile != null) {
      if (source instanceof ItemsResponse)
        return applyItems((ItemsResponse)source, config, profile);
      if(source instanceof TimedItemsResponse)
        return applyTimedItems((TimedItemsResponse)source,profile);
    }
    return false;
  }
  
  /**
   * hasHighValue uses a strict greater-than, so with a threshold of 50 a pack at 50 percent does
   * not count and one at 51 does. The profile gets two lists: the mapped list in server order, and
   * the badge-assigned list sorted by ItemPriceComparator as the coinpack array. The method always
   * returns true.
   */
  public static boolean applyItems(ItemsResponse items, AppConfig config, ProfileState profile) {
    final int threshold = config.getActiveSaleThreshold();
    List<Coinpack> slotItems = CollectionUtils.mapList(items.items,
        createSlotMapper());
    boolean hasHighValue = CollectionUtils.anyMatch(slotItems,
        new Mapper<Boolean, Coinpack>() {
          @Override
          public Boolean convert(Coinpack value) {
            return Boolean.valueOf((value.getPercentage() > threshold));
          }
        });
    profile.setCoinpackList(slotItems);
    List<Coinpack> coins = Coinpack.assignBadges(slotItems);
    Collections.sort(coins, new CoinShopComponent.ItemPriceComparator());
    profile.setCoinpacks(coins.<Coinpack>toArray(new Coinpack[0]));
    profile.setHasHighValue(hasHighValue);
    return true;
  }
  
  /**
   * The collected shop bonus: when it tells its awarded amount and the balance after it, that
   * balance is the player's from now on (as the daily bonus's collect has it); false when it
   * tells neither.
   */
  public static boolean updateCollectedBonus(BonusTransaction source) {
    // Both fields must be present, although only newBalance is written.
    if (source == null || source.awardedBonusAmount == null || source.newBalance == null) {
      return false;
    }
    Engine engine = Engine.getInstance();
    // Without an engine or game context the balance is not written, but the method still returns
    // true.
    if (engine != null && engine.getGameContext() != null) {
      engine.getGameContext().getUserModel().setFunMoney(source.newBalance);
    }
    return true;
  }

  public static boolean hasItems(ItemsPayload source) {
    return (source != null && source.items != null);
  }
  
  public static boolean applyProgress(ShopBonusValuesResponse source, ShopBonusModel target) {
    if (source != null && source.durationMillis != null && source.multiplier != null) {
      // The next availability is now plus durationMillis, so a duration of 3600000 makes the bonus
      // available one hour from now; the multiplier is converted to Integer through its string
      // form.
      target.saveBonus(Integer.valueOf(source.multiplier.toString()), source.durationMillis, System.currentTimeMillis() + source.durationMillis.longValue());
      Logger.log("[SB] next available in Millis: " + target.getNextAvailableMillis());
      Logger.log("[SB] Multiplier: " + target.getWinningAmount());
      return true;
    }
    return false;
  }
  
  public static boolean applyTimer(StampCardSummaryResponse source, StampCardModel target) {
    if (source != null) {
      String dateString = source.endDate;
      Date expiration = null;
      if (dateString != null)
        expiration = DateUtils.parse(dateString);
      // The expiration goes in as epoch millis, or null when endDate is missing or parse returns
      // null.
      target.update(source.collected, source.required, source.estimatedBonus, source.timeToEnd, (expiration != null) ? Long.valueOf(expiration
            .getTime()) : null);
      return true;
    }
    return false;
  }
  
  /**
   * Replaces the profile's timed coinpacks with the mapped array; unlike applyItems it neither
   * assigns badges nor sorts, and it always returns true.
   */
  public static boolean applyTimedItems(TimedItemsResponse source, ProfileState profile) {
	  List<TimedCoinpackShopItem> timedItems = CollectionUtils.mapList(source.items, createTimedMapper());
	  
	  final long currentTime = System.currentTimeMillis();

	  profile.setTimedCoinpacks(timedItems.<TimedCoinpackShopItem>toArray(new TimedCoinpackShopItem[0]));
	  
	  return true;
  }

  
  /**
   * Each of the three arrays is changed in place and handed back to its setter only when at least
   * one item in it got a position.
   */
  public static void applyLocalization(Map<String, Integer> source, ProfileState profile) {
    Coinpack[] coinpacks = profile.getCoinpacks();
    if (localizeItems(coinpacks, source)) {
      profile.setCoinpacks(coinpacks);
    }

	  TimedCoinpackShopItem[] timedItems = profile.getTimedCoinpacks();
	  if(localizeItems(timedItems,source)) {
		  profile.setTimedCoinpacks(timedItems);
	  }

    ListItem[] specialItems = profile.getOtherItems();
    if (localizeItems(specialItems, source))
      profile.setSpecialItems(specialItems);
  }
  
  /**
   * Looks up the full item name first, then the part before the first underscore, so "gold_small"
   * falls back to "gold"; a name without an underscore is simply looked up twice. Returns true if
   * any item received a position; a null array or map returns false.
   */
  public static boolean localizeItems(ListItem[] items, Map<String, Integer> source) {
    boolean result = false;
    if (items != null && source != null)
      for (ListItem item : items) {
        String itemName = item.getName();
        Integer value = source.get(itemName);
        // fall back to the name part before the first underscore
        if (value == null)
          value = source.get(itemName.split("_")[0]);
        if (value != null) {
          item.setPosition(value);
          result = true;
        }
      }
    return result;
  }
}
