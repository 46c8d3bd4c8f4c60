/*
 * Turns a received Hashtable into a SocketMessage. It reads the integer "type" field, maps it to a
 * NotificationType and builds the matching message class from the same content. If the type maps
 * to no NotificationType, or to a value not listed in the switch, the method returns null.
 */
package unnamed;

import java.util.Hashtable;

public class MessageFactory implements EventFactory
{
  public static final String TYPE = "type";
  public static final String ADDITIONAL_DATA = "A";

  @Override
  public SocketMessage createMessage(Hashtable content)
  {
    HttpHeaders headers = new HttpHeaders(content);
    // A missing "type" field reads as -1. Whenever fromCode returns null, the method returns null.
    NotificationType messageType = NotificationType.fromCode(headers.getInteger("type", -1));
    if (messageType != null)
    {
      switch (messageType)
      {
        case GENERIC_MESSAGE:
          return new BaseContent(content);

        case LEADERBOARD_TOP10_UPDATE:
          return new TopScoresResponse(content);

        case LEADERBOARD_USER_UPDATE:
          return new LeaderboardUserUpdateMessage(content);

        case LEADERBOARD_STARTED:
          return new LeaderboardStartedMessage(content);

        case LEADERBOARD_ENDED:
          return new DataWrapper(content);

        case NEW_LEADERBOARD_AVAILABLE:
          return new NewLeaderboardMessage(content);

        case CLAIMABLE_BONUS_CREATED:
          return new ClaimableBonusCreated(content);

        case AT_PLAY_QUERY_RESPONSE:
          return new AtPlayQueryResponseMessage(content);

        case CHALLENGE_REWARD_NOTIFICATION:
          return new ChallengeMessage(content);

        case CHALLENGE_USER_UPDATE:
          return new ChallengeUserUpdateMessage(content);

        case CHALLENGE_REFRESH:
          return new ChallengeRefreshMessage(content);

        case CHALLENGE_ENDED:
          return new ContentCount(content);
      }
    }
    return null;
  }
}
