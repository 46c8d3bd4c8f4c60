package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * misc utility helper for quests. 
 *
 */
public class QuestUtils
{

    /**
     * adds quest entry to list but will replace existing one if id is found
     * @param quest
     * @param lobby list
     * @return modified list
     */
    public static List<LobbyEntry> mergeQuest (LobbyEntry quest, List<LobbyEntry> lobby)
    {
        // we may have a null quest
        if (null == quest)
            return lobby;

        // Entries are matched by number, not by id. On a match only the ids are copied into the
        // stored entry, which stays in place.
        int idx = QuestUtils.indexOfQuest (lobby, quest);
        if (idx > -1)
            lobby.get (idx).setIds (quest.getIds());
        else
            lobby.add (quest);
        return lobby;
    }

    /**
     * compares quest based on number
     * @param lobby
     * @param quest
     * @return index of quest
     */
    public static int indexOfQuest (List<LobbyEntry> lobby, LobbyEntry quest)
    {
        // Linear scan returning the first entry with the same number. An empty list or no match
        // gives -1.
        for (int i=0; i<lobby.size(); i++)
        {
            LobbyEntry olde    = lobby.get (i);
            if (olde.getNumber() == quest.getNumber())
                return i;
        }

        return -1;
    }

    /**
     * Check if the server quest provides a filter value and if the filter values matches the filter set by app.
     * 
     * @param data
     *            server quest data
     * @param filter
     *            app filter value
     * @return true if the server quest or the app has no filter, or if the filter entries match the app filter
     */
    public static boolean matchesFilter (LobbyData data, String filter)
    {
        // no filter in the server quest data, we're ok
        if (null == data || null == data.filters || data.filters.isEmpty())
            return true;

        // no filter set by the app, we're ok as well
        if (null == filter || filter.isEmpty())
            return true;

        // A matching hashed entry ends the loop. Otherwise the last entry decides, so an unhashed
        // entry followed by a non-matching hashed one gives false.
        boolean match    = false;
        String[] filters = data.filters.split (",");
        int hashIdx;
        for (String fx : filters)
        {
            fx = fx.trim();
            hashIdx = fx.indexOf ('#');
            // Only a '#' after the first character counts. An entry starting with '#' or without
            // one is treated as unfiltered.
            if (hashIdx > 0)
            {
                // check hash
                String fxState = fx.substring (0, hashIdx);
                // The app filter's value is the text after its first comma. Without a comma
                // indexOf gives -1, so the whole filter is compared.
                String fxHash = filter.substring (filter.indexOf (',') + 1);

                match = fxState.equalsIgnoreCase (fxHash);
                if (match)
                    break;
            }
            else
            {
                // no hash, we're good so far
                match = true;
            }
            
        }

        return match;
    }

    /**
     * filled the quest-manager based on source data and the player's states.
     * 
     * @param source var-quest
     * @param player quest progress
     */
    public static boolean applyQuestSource (ServerResponse source, QuestComponent player)
    {
        // Returns false when the manager or source is missing, or when the source is of neither
        // handled type.
        if (null != player.getModelsProvider().getModel()
            && null != source)
        {
            if (source instanceof BannerCampaigns)
                return applyQuestListSource ((BannerCampaigns)source, player);
            else if (source instanceof CampaignResponse)
                return applyQuestFilterSource ((CampaignResponse)source, player.getModelsProvider().getModel(), player.getQuestFilter());
        }
        
        return false;
    }

    /**
     * fill the quest manager with the matching entries of a campaign list; only the first entry with a popup
     * is marked as seen.
     * 
     * @param source
     * @param player
     * @return false if the source has no entries
     */
    public static boolean applyQuestListSource (BannerCampaigns source, QuestComponent player)
    {   
        final List<LobbyEntry> lobby    = new ArrayList<LobbyEntry>();
        if (null == source.entries)
            return false;
        
        for (LobbyData data : source.entries)
        {
            if (!QuestUtils.matchesFilter (data, player.getQuestFilter()))
                continue; // nope, we don't
            
            LobbyEntry le   = LobbyEntry.fromData(data, player.getQuestFilter());
            lobby.add (le);
        }
        
        final QuestManager qm = player.getModelsProvider().getModel();
        
        // Only the first entry with a popup is marked seen; the others keep their state.
        boolean onePopup    = false;
        if (!lobby.isEmpty())
        {
            for (LobbyEntry e : lobby)
            {
                if (e.hasPopup() && !onePopup)
                {
                    e.setSeen (true);
                    onePopup    = true;
                }
            }
        }

        // this puts them into our manager
        qm.setEntries (QuestUtils.mergeQuest (qm.getPromotion(), lobby));
        return true;
    }
    
    /**
     * Creates the quest manager source data from the server response.
     * 
     * @param source Server var-quest
     * @param manager Quest manager to fill
     * @param filter App filter value
     * @return false if the source has no campaigns
     */
    public static boolean applyQuestFilterSource (CampaignResponse source, QuestManager manager, String filter)
    {   
        if (null == source.campaigns)
            return false;
        
        final List<LobbyEntry> lobby    = new ArrayList<LobbyEntry>();
        
        for (final LobbyData data : source.campaigns)
        {
            if (data.type != LobbyEntryType.QUEST_FILTER) 
                continue; // it's not a quest filter
            
            if (null == data.campaignId || data.campaignId.isNaN())
                continue; // no campaign
            
            if (!QuestUtils.matchesFilter(data, filter))
                continue; // nope, we don't
            
            LobbyEntry le   = LobbyEntry.fromData(data, filter);
            lobby.add (le);
        }
        
        // this puts them into our manager
        manager.setEntries (lobby);
        return true;
    }

}
