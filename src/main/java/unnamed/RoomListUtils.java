/*
 * Builds the lobby list that mixes games, rooms and group headers, and creates the tasks that load
 * its data. Rooms come from game tags that start with "room_": buildRoomList turns them into
 * RoomInfo objects. loadRoomList first loads the room-name translations, then stores the rooms and
 * a merged games-and-rooms list in the GameCollection. refreshRoomList then filters and sorts the
 * games, adds headers, arranges rows, places each room's games and adds a promo slot, and stores
 * the result as the collection's ordered games. The other members are lookups, raw-typed wrappers
 * and factories for favourite, session and feature-info tasks.
 */
package unnamed;

import java.util.function.Predicate;
import com.rennonex.app.mvc.states.StateMachine;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomListUtils {
	/**
	 * The text after this prefix in a game tag names the group that stripLinkedJackpotPrefix and
	 * groupGamesByRoom put the game in.
	 */
	public static final String LINKEDJACKPOT_PREFIX = "linkedjackpot_";
	/**
	 * collectRoomNames always adds this tag, so a last-played room is built even when no game has
	 * it; updateLastPlayedRoom later fills in its slots.
	 */
	public static final String ROOM_LAST_PLAYED = "room_last_played";
	private static final String ROOM_NEW = "room_new";
	private static final String ROOM_TOP = "room_top";
	/** Built-in room tags; rooms with one of these tags are non-exclusive */
	public static List<String> roomOrder = Arrays.<String> asList(ROOM_NEW, ROOM_TOP, ROOM_LAST_PLAYED);

	/**
	 * Checks every tag and returns the text after the prefix of a matching tag, or null if no tag
	 * matches. When several tags match, the one reduced last wins. Example: ["a",
	 * "linkedjackpot_gold"] gives "gold".
	 */
	public static String stripLinkedJackpotPrefix(List<String> tags) {
		return CollectionUtils.reduce(tags, new Reducer<String, String>() {
			@Override
			public String apply(String previousReduction, String t) {
				if (t.startsWith(RoomListUtils.LINKEDJACKPOT_PREFIX))
					return t.substring(RoomListUtils.LINKEDJACKPOT_PREFIX.length());
				return previousReduction;
			}
		}, null);
	}

	/**
	 * Returns the first child state that is a GameListState. Returns null when the state, its
	 * child list or such a child is missing.
	 */
	public static GameListState findLobbyItem(ViewState state) {
		if (state != null) {
			List<RawEntry> childStates = state.getChildStates();
			if (childStates != null) {
				for (RawEntry entry : childStates) {
					if (entry instanceof GameListState)
						return (GameListState) entry;
				}
			}
		}
		return null;
	}

	/**
	 * Groups GameConfig entries by the name that stripLinkedJackpotPrefix finds in their tags,
	 * keeping list order inside each group. Other entry types and games without such a tag are
	 * skipped. The HashMap gives no order to the groups.
	 */
	public static Map<String, List<GameConfig>> groupGamesByRoom(List<ListEntry> gameList) {
		return CollectionUtils.reduce(gameList, new Reducer<Map<String, List<GameConfig>>, ListEntry>() {
			@Override
			public Map<String, List<GameConfig>> apply(Map<String, List<GameConfig>> previousReduction, ListEntry item) {
				if (item instanceof GameConfig) {
					GameConfig game = (GameConfig) item;
					String roomName = stripLinkedJackpotPrefix(game.getTags());
					if (roomName != null) {
						List<GameConfig> list = previousReduction.get(roomName);
						if (list == null)
							list = new ArrayList<GameConfig>();
						list.add(game);
						// The put matters only for a list created just above; putting an existing
						// list back changes nothing.
						previousReduction.put(roomName, list);
					}
				}
				return previousReduction;
			}
		}, new HashMap<String, List<GameConfig>>());
	}

	/**
	 * Returns a task that fetches the recommended games and stores the ids that the collection
	 * knows as its free-spin game ids. The task resolves with the response on success; any other
	 * status or response type rejects it.
	 */
	public static CompletionCallback createRoomListLoader(final NrgsApiClient apiClient, final GameCollection games) {
		return new CompletionCallback() {
			@Override
			public void process(Object rootContext) {
				apiClient.getRecommendedGames(new ResponseCallback() {
					@Override
					public void onResponse(ServerResponse response) {
						String errorMessage = null;
						if (response instanceof RecommendedGamesResponse) {
							RecommendedGamesResponse response2 = (RecommendedGamesResponse) response;
							if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
								List<Integer> favouriteIds = new ArrayList<Integer>();
								if (response2.gameIds != null)
									favouriteIds = CollectionUtils.filter(response2.gameIds,
											new Mapper<Boolean, Integer>() {
												@Override
												public Boolean convert(Integer gameId) {
													return games.getGameById(gameId) != null;
												}
											});
								// Example: ids [3, 9] where only 9 is known store [9]. If no id is
								// known, null is stored instead of an empty list.
								games.setFreeSpinGameIds(!favouriteIds.isEmpty() ? favouriteIds : null);
								resolve(response);
								return;
							}
							errorMessage = response2.getErrorMessage();
						}
						// Reached for non-200 statuses without a server message and for other
						// response types; the fallback text adds StringUtils.describe of this
						// class.
						if (errorMessage == null)
							errorMessage = "Unexpected response. #" + StringUtils.describe(RoomListUtils.class, "");
						accept(response, errorMessage);
					}
				}, null);
			}
		};
	}

	/**
	 * Returns the first room, in list order, whose slots hold the game's id, or null.
	 */
	public static RoomInfo findMatchingRoom(GameConfig game, List<RoomInfo> rooms) {
		for (RoomInfo room : rooms)
			if (room.containsSlot(game.getId()))
				return room;
		return null;
	}

	/**
	 * Collects every tag starting with "room_" from all games into a set that starts with
	 * ROOM_LAST_PLAYED, so duplicates merge. Games with null tags add nothing.
	 */
	public static Set<String> collectRoomNames(List<GameConfig> games) {
		return CollectionUtils.reduce(games, new Reducer<Set<String>, GameConfig>() {
			@Override
			public Set<String> apply(Set<String> previousReduction, GameConfig item) {
				List<String> tags = item.getTags();
				if (tags != null) {
					for (String t : tags)
						if (t.startsWith("room_"))
							previousReduction.add(t);
				}
				return previousReduction;
			}

		}, new HashSet<String>(Collections.<String> singletonList(ROOM_LAST_PLAYED)));
	}

	/**
	 * Creates one RoomInfo per collected room tag, holding the ids of the games that carry it,
	 * sorted so built-in tags come first.
	 */
	public static List<RoomInfo> buildRoomList(List<GameConfig> games) {
		Set<String> names = collectRoomNames(games);
		final List<String> names2 = new ArrayList<String>(names);

		// This is a separate local copy of the built-in order, so reassigning roomOrder does not
		// change the sort order here.
		final List<String> rOrder = Arrays.<String> asList(ROOM_NEW, ROOM_TOP, ROOM_LAST_PLAYED);
		Comparator<String> comparator = new Comparator<String>() {
			@Override
			public int compare(String tag1, String tag2) {
				// Built-in tags rank by their position and all other tags get 1000, so they tie.
				// Collections.sort is stable, so tied tags keep the HashSet's unspecified order.
				// Example: {room_x, room_top, room_last_played} sorts to room_top,
				// room_last_played, room_x.
				Integer ord1 = Integer.valueOf(rOrder.contains(tag1) ? rOrder.indexOf(tag1) : 1000);
				Integer ord2 = Integer.valueOf(rOrder.contains(tag2) ? rOrder.indexOf(tag2) : 1000);
				return ord1.compareTo(ord2);
			}
		};

		Collections.sort(names2, comparator);

		List<Pair<String, List<Integer>>> roomItems = buildRoomGroups(games, names2);
		return createRoomsFromGroups(roomItems);
	}

	/**
	 * Keeps the rooms whose mode matches the given enum constant.
	 */
	public static List<RoomInfo> filterRoomsByType(Collection<RoomInfo> items, final RoomInfo.Mode roomType) {
		return CollectionUtils.filter(items, new Mapper<Boolean, RoomInfo>() {
			@Override
			public Boolean convert(RoomInfo r) {
				return r.getMode() == roomType;
			}
		});
	}

	/**
	 * For each group from groupGamesByRoom, removes the group's games from the list and puts back
	 * a FeaturedGroup header followed by those games. Groups are handled in HashMap order.
	 */
	public static List<ListEntry> insertRoomHeaders(AppConfig appConfig, List<ListEntry> gameList) {
		Map<String, List<GameConfig>> map = groupGamesByRoom(gameList);
		List<ListEntry> updatedList = gameList;
		for (String k : map.keySet()) {
			List<GameConfig> gamesInRoom = map.get(k);
			if (gamesInRoom.size() == 0)
				continue;
			// The index is taken before the games are removed. It stays valid in leftList because
			// no game of the group comes before its first one.
			int idx = updatedList.indexOf(gamesInRoom.get(0));
			List<ListEntry> leftList = CollectionUtils.filter(updatedList, PredicateUtils.excluding(gamesInRoom));
			List<Integer> ids = CollectionUtils.map(gamesInRoom, new Mapper<Integer, GameConfig>() {
				@Override
				public Integer convert(GameConfig game) {
					return game != null ? game.getId() : -1;
				}
			});
			FeaturedGroup group = new FeaturedGroup(k, ids);
			// In MARKENAPP the two sublists rebuild leftList whole, so the header and its games go
			// to the end. Example: [A, B(g), C, D(g)] gives [A, C, g, B, D], while other app types
			// give [A, g, B, D, C].
			if (appConfig.getAppType() == AppConfig.AppType.MARKENAPP) {
				updatedList = CollectionHelper.<ListEntry> concat(leftList.subList(0, idx), leftList.subList(idx,
						leftList.size()), Arrays.<ListEntry> asList(group), gamesInRoom);
			}
			else  {
				updatedList = CollectionHelper.<ListEntry> concat(leftList.subList(0, idx),
						Arrays.<ListEntry> asList(group), gamesInRoom, leftList.subList(idx, leftList.size()));
			}
		}
		return updatedList;
	}

	/**
	 * True only when the GameHost component holds more than one game; a null games array counts as
	 * not multiple.
	 */
	public static boolean hasMultipleGames(StateContext context) {
		GameHost gh = (GameHost) context.getComponents().get(GameHost.COMPONENT_KEY);
		GameConfig[] configs = gh.getGameCollection().getGames();
		return configs != null && configs.length > 1;
	}

	/**
	 * Copies the list and, after each RoomInfo, adds that room's games looked up by slot id, then
	 * stores the number added on the room. Ids missing from idToGame are skipped.
	 */
	public static List<ListEntry> addLinkedGames(List<ListEntry> gameList, final Map<Integer, GameConfig> idToGame) {
		return CollectionUtils.reduce(gameList, new Reducer<List<ListEntry>, ListEntry>() {
			@Override
			public List<ListEntry> apply(List<ListEntry> previousReduction, ListEntry item) {
				previousReduction.add(item);
				if (item instanceof RoomInfo) {
					RoomInfo room = (RoomInfo) item;
					int addedCount = 0;
					List<Integer> ids = room.getSlotIds();
					for (int k = 0; k < ids.size(); k++) {
						int id = ids.get(k);
						GameConfig game = idToGame.get(id);
						if (game != null) {
							boolean isPinned = game.isPinned();
							// A pinned game is taken only as a room's first game and stops the
							// room right away; otherwise at most two games are added. Example:
							// slots [u2, p1, u3] add u2 and u3, skip the pinned p1, and set the
							// count to 2.
							if (!isPinned || addedCount <= 0) {
								previousReduction.add(game);
								addedCount++;
								if (isPinned || addedCount == 2) // pinned or tab game
									break;
							}
						}
					}
					room.setGameCount(addedCount);
				}
				return previousReduction;
			}
		}, new ArrayList<ListEntry>());
	}

	/**
	 * Gives each room the text for its key in the device language, or else the English text; rooms
	 * found in neither table keep their name.
	 */
	public static void applyLocalizedNames(Hashtable<String, Hashtable<String, String>> table,
			Collection<RoomInfo> rooms, AppContext context) {
		Hashtable<String, String> langTable = table.get(context.getLocaleInfo().getLanguageCode());
		Hashtable<String, String> enTable = table.get("en");
		for (RoomInfo room : rooms) {
			String key = room.getKey();
			if (langTable != null && langTable.containsKey(key))
				room.setLocalizedName(langTable.get(key));
			else if (enTable != null && enTable.containsKey(key))
				room.setLocalizedName(enTable.get(key));
		}
	}

	public static boolean hasMatchingRoom(GameConfig game, List<RoomInfo> rooms) {
		return findMatchingRoom(game, rooms) != null;
	}

	/**
	 * Lays games out in rows of up to two. RoomInfo and FeaturedGroup headers and pinned games do
	 * not join a row that is already started.
	 */
	public static List<ListEntry> rearrangeRoomEntries(List<ListEntry> filtered) {
		final int maxTabSize = 2;
		List<ListEntry> rearranged = new ArrayList<ListEntry>();
		int curTabSize = 0;
		GameConfig tab2 = null;
		for (int k = 0; k < filtered.size(); k++) {
			ListEntry entry = filtered.get(k);
			if (entry == tab2) {
				// already added ahead of an earlier entry
				tab2 = null;
				continue;
			}
			boolean isFirstLevel = entry instanceof RoomInfo || entry instanceof FeaturedGroup;
			boolean isPinned = entry instanceof GameConfig && ((GameConfig) entry).isPinned();
			if (isFirstLevel || isPinned) {
				// When a row is half full, the next unpinned game after this entry is pulled
				// forward to fill it; tab2 remembers that game so the loop skips it later.
				// Example: [G1, R, G2, G3] becomes [G1, G2, R, G3].
				if (curTabSize > 0) {
					// fill the open row with the next unpinned game before this entry
					for (int k2 = k + 1; k2 < filtered.size(); k2++) {
						ListEntry e2 = filtered.get(k2);
						if (e2 instanceof GameConfig && !((GameConfig) e2).isPinned()) {
							tab2 = (GameConfig) e2;
							rearranged.add(tab2);
							break;
						}
					}
					rearranged.add(entry);
					curTabSize = 0;
					continue;
				}
			}

			if (isFirstLevel) {
				curTabSize = 0;
				rearranged.add(entry);
			}
			else {
				curTabSize++;
				// A pinned game counts as a full row by itself, so the next game starts a new row.
				if (curTabSize == maxTabSize || isPinned)
					curTabSize = 0; // row is full or holds a pinned game
				rearranged.add(entry);
			}
		}
		return rearranged;
	}

	/**
	 * True outside MARKENAPP; in MARKENAPP, true only when more than one game is loaded. The app
	 * settings are read through the AppStateRouter component.
	 */
	public static boolean shouldShowRoomList(StateContext context) {
		AppStateRouter router = (AppStateRouter) context.getComponents().get(AppStateRouter.COMPONENT_KEY);
		AppConfig ac = router.getAppContext().getAppSettings();
		return ac.getAppType() != AppConfig.AppType.MARKENAPP || hasMultipleGames(context);
	}

	/**
	 * Sets the last-played room's slots to the listed games whose ids appear in order, sorted into
	 * that order. It does nothing when the combined list is empty or unless exactly one
	 * last-played room exists. Example: order ids [7, 3] with both games present give slots [7,
	 * 3]; ids not found in the list are dropped, and a null order gives empty slots.
	 */
	public static void updateLastPlayedRoom(GameCollection collection, RoomOrderEntry[] order) {
		ListEntry[] items = collection.getGamesAndRoomsList();
		if (items == null || items.length == 0)
			return;

		final List<Integer> orderIds = toIdList(order);

		List<ListEntry> foundGames = selectGamesByIds(items, orderIds);
		Collections.sort(foundGames, new Comparator<ListEntry>() {
			@Override
			public int compare(ListEntry item1, ListEntry item2) {
				// These casts hold because selectGamesByIds keeps only GameConfig entries.
				Integer idx1 = Integer.valueOf(orderIds.indexOf(((GameConfig) item1).getId()));
				Integer idx2 = Integer.valueOf(orderIds.indexOf(((GameConfig) item2).getId()));
				return idx1.compareTo(idx2);
			}
		});

		List<Integer> foundIds = collectGameIds(foundGames);
		List<ListEntry> foundRooms = findRoomsByName(items, Arrays.asList(ROOM_LAST_PLAYED));
		if (foundRooms != null && foundRooms.size() == 1)
			((RoomInfo) foundRooms.get(0)).setSlotIds(foundIds);
	}

	/**
	 * Raw-typed entry point that passes straight to applyLocalizedNames.
	 */
	public static void localizeRoomNames(Hashtable table, Collection collection, AppContext context) {
		applyLocalizedNames(table, collection, context);
	}

	/**
	 * Raw-typed entry point for hasMatchingRoom.
	 */
	public static boolean isRoomAssigned(GameConfig game, List roomInfos) {
		return hasMatchingRoom(game, roomInfos);
	}

	/**
	 * Raw-typed entry point for findMatchingRoom; mergeRoomItems calls it.
	 */
	public static RoomInfo findRoomForGame(GameConfig game, List roomInfos) {
		return findMatchingRoom(game, roomInfos);
	}

	/**
	 * Returns the public field itself, which createRoomsFromGroups reads to mark rooms as
	 * non-exclusive.
	 */
	public static List getRoomOrder() {
		return roomOrder;
	}

	/**
	 * In MARKENAPP a placeholder goes in at index 2, or index 1 for lists with one entry.
	 * An empty list gets it at index 0. This changes the passed list in
	 * place.
	 */
	public static List<ListEntry> addPromoSlot(AppConfig config, List<ListEntry> entryList) {
		if (config.getAppType() == AppConfig.AppType.MARKENAPP) {
			int index = entryList.size() > 1 ? 2 : entryList.size();
			entryList.add(index, new PlaceholderItem());
		}
		return entryList;
	}

	/**
	 * True when the mapper returns true for some game of the GameHost component. False when that
	 * component or its games array is missing.
	 */
	public static boolean anyGameMatches(StateContext context, Mapper<Boolean, GameConfig> mapper) {
		GameHost host = (GameHost) context.getComponents().get(GameHost.COMPONENT_KEY);
		if (host != null && host.getGameCollection().getGames() != null)
			return CollectionUtils.any(Arrays.asList(host.getGameCollection().getGames()), mapper);
		return false;
	}

	/**
	 * Runs the room-translation loader first, then builds the rooms from the games' tags in the
	 * next step, so the translations are ready before names are applied. Each collection write is
	 * skipped when the collection is null. The task resolves with null, or is rejected with
	 * "unexpected format" when the table is null.
	 */
	public static CompletionCallback loadRoomList(
			final List<GameConfig> games, final GameCollection collection, final AppContext context) {
		return AsyncChain
				.self(createRoomsLoader(context))
				.then(new AsyncChain<Hashtable<String, Hashtable<String, String>>, Object>() {
					@Override
					public void process(Hashtable<String, Hashtable<String, String>> response) {
						if (response != null) {
							Collection rooms = buildRoomList(games);
							if (collection != null)
								collection.setRooms((RoomInfo[]) rooms.toArray(new RoomInfo[0]));
							// This runs after setRooms but still changes the stored rooms, because
							// the array holds the same RoomInfo objects.
							applyLocalizedNames(response, rooms, context);
							List<ListEntry> combined = mergeRoomItems(rooms, games);
							if (collection != null)
								collection.setGamesAndRoomsList(combined.toArray(new ListEntry[0]));
							resolve(null);
						}
						else
							accept(response, "unexpected format");
					}
				}).toTask();
	}

	/**
	 * Maps each game key to true when no exclusive room holds the game's id, and to false
	 * otherwise; a later game with the same key overwrites the earlier value.
	 */
	public static Map<String, Boolean> mapRoomAvailability(List<ListEntry> gameList, List<RoomInfo> allRooms) {
		final List<RoomInfo> exclusiveRooms = filterRoomsByType(allRooms, RoomInfo.Mode.Exclusive);
		return CollectionUtils.reduce(gameList, new Reducer<Map<String, Boolean>, ListEntry>() {
			@Override
			public Map<String, Boolean> apply(Map<String, Boolean> previousReduction, ListEntry item) {
				if (item instanceof GameConfig) {
					GameConfig game = (GameConfig) item;
					previousReduction.put(game.getKey(), !RoomListUtils.isRoomAssigned(game, exclusiveRooms));
				}
				return previousReduction;
			}
		}, new HashMap<String, Boolean>());
	}

	/**
	 * Maps each GameConfig's id to the game; for a duplicate id the last game wins.
	 */
	public static Map<Integer, GameConfig> indexGamesById(List<ListEntry> gameList) {
		return CollectionUtils.reduce(gameList, new Reducer<HashMap<Integer, GameConfig>, ListEntry>() {
			@Override
			public HashMap<Integer, GameConfig> apply(HashMap<Integer, GameConfig> previousReduction, ListEntry item) {
				if (item instanceof GameConfig) {
					GameConfig game = (GameConfig) item;
					previousReduction.put(game.getId(), game);
				}
				return previousReduction;
			}
		}, new HashMap<Integer, GameConfig>());
	}

	/**
	 * Puts all non-exclusive rooms first, then the games in order, with each game preceded by the
	 * exclusive rooms that hold it.
	 */
	public static List<ListEntry> mergeRoomItems(Collection<RoomInfo> rooms, List<GameConfig> games) {
		final List<RoomInfo> nonExclusiveRooms = filterRoomsByType(rooms, RoomInfo.Mode.NonExclusive);
		final List<RoomInfo> exclusiveRooms = filterRoomsByType(rooms, RoomInfo.Mode.Exclusive);
		return CollectionUtils.reduce(games, new Reducer<List<ListEntry>, GameConfig>() {
			@Override
			public List<ListEntry> apply(List<ListEntry> previousReduction, GameConfig game) {

				RoomInfo gameRoom;
				// Removing each room it finds makes every exclusive room appear only once, before
				// its first listed game. Rooms with no listed game are left out. Example: games
				// [A, B] with exclusive room X holding B give [..., A, X, B].
				while ((gameRoom = findRoomForGame(game, exclusiveRooms)) != null) {
					previousReduction.add(gameRoom);
					exclusiveRooms.remove(gameRoom);
				}
				previousReduction.add(game);
				return previousReduction;
			}
		}, nonExclusiveRooms == null ? new ArrayList<ListEntry>() : new ArrayList<ListEntry>(nonExclusiveRooms));
	}

	/**
	 * Pairs each tag, in the given order, with the ids of the games that carry it, keeping game
	 * order; null games give empty id lists.
	 */
	public static List<Pair<String, List<Integer>>> buildRoomGroups(List<GameConfig> games, List<String> names2) {
		final List<GameConfig> finalGames = games != null ? games : new ArrayList<GameConfig>();
		return CollectionUtils.map(names2, new Mapper<Pair<String, List<Integer>>, String>() {
			@Override
			public Pair<String, List<Integer>> convert(String roomTag) {
				Pair<String, List<Integer>> ve = new Pair<String, List<Integer>>(roomTag,
						new ArrayList<Integer>());
				for (GameConfig game : finalGames)
					if (game.hasTag(roomTag))
						ve.second.add(Integer.valueOf(game.getId()));
				return ve;
			}
		});
	}

	/**
	 * Creates one RoomInfo per pair. Rooms whose tag is in getRoomOrder are set to NonExclusive;
	 * the others keep the mode the constructor gives them.
	 */
	public static List<RoomInfo> createRoomsFromGroups(List<Pair<String, List<Integer>>> roomItems) {
		return CollectionUtils.map(roomItems, new Mapper<RoomInfo, Pair<String, List<Integer>>>() {
			@Override
			public RoomInfo convert(Pair<String, List<Integer>> pair) {
				RoomInfo ri = new RoomInfo(pair.first, pair.second);
				if (getRoomOrder().indexOf(pair.first) >= 0)
					ri.setMode(RoomInfo.Mode.NonExclusive);
				return ri;
			}
		});
	}

	/**
	 * Casts every entry to GameConfig, so callers must pass only games, as updateLastPlayedRoom
	 * does.
	 */
	public static List<Integer> collectGameIds(List<ListEntry> games) {
		return CollectionUtils.map(games, new Mapper<Integer, ListEntry>() {
			@Override
			public Integer convert(ListEntry item) {
				return Integer.valueOf(((GameConfig) item).getId());
			}
		});
	}

	/**
	 * A null array gives an empty list; otherwise the ids are returned in array order.
	 */
	public static List<Integer> toIdList(RoomOrderEntry[] entries) {
		return entries == null ? new ArrayList<Integer>() {
		} : CollectionUtils.map(entries, new Mapper<Integer, RoomOrderEntry>() {
			@Override
			public Integer convert(RoomOrderEntry order) {
				return Integer.valueOf(order.getId());
			}
		});
	}

	/**
	 * Builds the collection's ordered display list. Games held by exclusive rooms are dropped only
	 * when the collection has no filter, the refresh mode is Default and rooms exist. Then
	 * headers, row layout, room games and the promo slot are applied in that order.
	 */
	public static void refreshRoomList(List<ListEntry> list, Predicate<ListEntry> gameFilter,
			Comparator<ListEntry> comparator, GameCollection collection, AppConfig appConfig) {
		// GameListState passes no filter and no order for a plain refresh.
		List<ListEntry> list2 = ListQuery.of(list).filterIf(gameFilter != null, gameFilter).toList();
		if (comparator != null)
			Collections.sort(list2, comparator);
		// The id index is built before exclusive-room filtering, so addLinkedGames can still place
		// games that are hidden from the main list under their room.
		Map<Integer, GameConfig> idToGame = indexGamesById(list2);

		List<ListEntry> finalList = list2;
		if (collection.getFilter() == null && collection.getCurrentFilter() == RefreshModes.RefreshMode.Default
				&& collection.getRooms() != null)
			finalList = filterAvailableItems(Arrays.asList(collection.getRooms()), list2);
		List<ListEntry> finalList2 = insertRoomHeaders(appConfig, finalList);
		finalList2 = rearrangeRoomEntries(finalList2);
		finalList2 = addLinkedGames(finalList2, idToGame);
		finalList2 = addPromoSlot(appConfig, finalList2);
		collection.setOrderedGames(finalList2.toArray(new ListEntry[0]));
	}

	/**
	 * Keeps the GameConfig entries whose id is in orderIds, in array order.
	 */
	public static List<ListEntry> selectGamesByIds(ListEntry[] items, final List<Integer> orderIds) {
		return CollectionUtils.filter(items, new Mapper<Boolean, ListEntry>() {
			@Override
			public Boolean convert(ListEntry item) {
				return item instanceof GameConfig && orderIds.contains(Integer.valueOf(((GameConfig) item).getId()));
			}
		});
	}

	/**
	 * Keeps every non-game entry, plus the games that mapRoomAvailability marks as not held by an
	 * exclusive room; the check is done by game key.
	 */
	public static List<ListEntry> filterAvailableItems(List<RoomInfo> roomInfos, List<ListEntry> list2) {
		final Map<String, Boolean> gameToleft = mapRoomAvailability(list2, roomInfos);
		return CollectionUtils.filter(list2, new Mapper<Boolean, ListEntry>() {
			@Override
			public Boolean convert(ListEntry item) {
				return !(item instanceof GameConfig) || Boolean.TRUE.equals(gameToleft.get(((GameConfig) item).getKey()));
			}
		});
	}

	/**
	 * Returns the RoomInfo entries whose key is in names, in array order.
	 */
	public static List<ListEntry> findRoomsByName(ListEntry[] items, final List<String> names) {
		return CollectionUtils.filter(items, new Mapper<Boolean, ListEntry>() {
			@Override
			public Boolean convert(ListEntry item) {
				return item instanceof RoomInfo && names.contains(((RoomInfo) item).getKey());
			}
		});
	}

	/**
	 * Keeps the ids of known games that report isSupported, and logs each id that is null, unknown
	 * or unsupported.
	 */
	public static List<Integer> filterSupportedGameIds(List<Integer> gameIds, final GameCollection games) {
		return CollectionUtils.filter(gameIds, new Mapper<Boolean, Integer>() {
			@Override
			public Boolean convert(Integer id) {
				GameConfig game = id != null ? games.getGameById(id.intValue()) : null;
				boolean isSupported = game != null && game.isSupported();
				if (!isSupported)
					Logger.log("[GameListUseCases] - found unsupported gameId: " + id);
				return Boolean.valueOf(isSupported);
			}
		});
	}

	public static CompletionCallback createSetFavouriteGameTask(int id, AppContext context, GameCollection games) {
		return new SetFavouriteGameTask(context, id, games);
	}

	public static ProgressTask<Integer> createUnfinishedSessionLoader(NrgsApiClient client, SessionRecord state,
			ChallengeNotifier notifier, StateMachine stateMachine, int gameId, Runnable runnable) {
		return new UnfinishedSessionLoader(client, state, gameId, stateMachine, notifier, runnable);
	}

	public static CompletionCallback createDeleteFavouriteGameTask(int id, AppContext context, GameCollection games) {
		return new DeleteFavouriteGameTask(context, id, games);
	}

	public static CompletionCallback createFavouriteGamesSyncTask(AppContext context, GameCollection games) {
		return new FavouriteGamesSyncTask(context, games);
	}

	public static ProgressTask<Hashtable<String, Hashtable<String, String>>> createRoomsLoader(AppContext context) {
		return new RoomsLoader(context);
	}

	/**
	 * Builds the same chain as createFeatureInfoLoader.
	 */
	public static AsyncChain<Object, Object> createReloadTask(GameHost host, boolean refresh) {
		return createFeatureInfoLoader(host, refresh);
	}

	/**
	 * Returns a FavouriteGamesSyncTask, which finishes at once in MARKENAPP without sending a
	 * request.
	 */
	public static CompletionCallback createRoomIdsTask(AppContext context, GameCollection games) {
		return createFavouriteGamesSyncTask(context, games);
	}

	/**
	 * Runs the host's feature-info fetch on the MAIN executor, then a FeatureInfoLoader on MAIN
	 * that loads the featured games.
	 */
	public static AsyncChain<Object, Object> createFeatureInfoLoader(GameHost host, boolean refresh) {
		return AsyncChain.executeVia(AsyncExecutors.MAIN, host.fetchFeatureInfo(null, refresh)).<Object> thenOn(
				AsyncExecutors.MAIN, new FeatureInfoLoader(host));
	}

	/**
	 * Gives 5% of UiStyle.getScale, cut to an int, outside MARKENAPP, and 0 in MARKENAPP. Example:
	 * a scale of 720 gives 36.
	 */
	public static int computeRandomOffset(GameListContext ctx) {
		double relativeOffset = !ctx.isMarkenapp() ? 0.05 : 0;
		return (int) (UiStyle.getScale() * relativeOffset);
	}

	/**
	 * Takes a snapshot of app type, user info, games, room support and game count when it is
	 * built; later changes to the settings are not seen.
	 */
	public static class GameListContext {
		public final Platform userInfo;
		public final boolean multipleGames;
		public final boolean markenapp;
		public final boolean extraFlag;
		public final GameCollection games;

		/**
		 * Needs the GameHost component to be registered, and hasMultipleGames reads it a second
		 * time.
		 */
		public GameListContext(AppContext context) {
			this.markenapp = context.getAppSettings().getAppType() == AppConfig.AppType.MARKENAPP;
			this.userInfo = context.getLocaleInfo().getUserInfo();
			this.games = ((GameHost) context.getComponents().get(GameHost.COMPONENT_KEY)).getGameCollection();
			this.extraFlag = context.getAppSettings().isRoomsSupported();
			this.multipleGames = RoomListUtils.hasMultipleGames(context);
		}

		public Platform getUserInfo() {
			return this.userInfo;
		}

		public boolean getMultipleGames() {
			return this.multipleGames;
		}

		public boolean isMarkenapp() {
			return this.markenapp;
		}

		public boolean getExtraFlag() {
			return this.extraFlag;
		}

		/** The Markenapp's own list layout (GameLobbyView lays it out inside margins). */
		public boolean isCompact() {
			return this.markenapp;
		}

		/** With several games the list starts at the left and runs on (GameLobbyView keeps only the left margin). */
		public boolean isLeftAligned() {
			return this.multipleGames;
		}

		/** Rooms are supported and, as shouldShowRoomList tells, the Markenapp shows them only with several games. */
		public boolean showRooms() {
			return this.extraFlag && (!this.markenapp || this.multipleGames);
		}

		/**
		 * False in MARKENAPP. Otherwise true only when a cached device tier exists, satisfies Slow
		 * and the games are loaded.
		 */
		public boolean isSlowConnection() {
			if (markenapp)
				return false;
			PerformanceTier connectionType = DeviceTierDetector.getCachedTier();
			return connectionType != null && connectionType.satisfies(PerformanceTier.Slow) && games.isLoaded();
		}
	}

	/**
	 * UnfinishedSessionResultCallback fills this with the loader's requested game id and the id of
	 * the game that has an unfinished session.
	 */
	public static class SessionRange {
		public final int fromId, toId;

		public SessionRange(int fromId, int toId) {
			this.fromId = fromId;
			this.toId = toId;
		}

		public int getFromId() {
			return this.fromId;
		}

		public int getToId() {
			return this.toId;
		}
	}
}
