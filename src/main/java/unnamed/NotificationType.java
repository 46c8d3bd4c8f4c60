package unnamed;

/**
 * The codes are not contiguous; for example, 17 to 19, 23 to 26, 30, 31 and 33 have no constant.
 */
public enum NotificationType
{
	GENERIC_MESSAGE(1), 
	USER_REGISTERD(2), 
	USER_LOGGEDIN(3), 
	PLAYER_STORY(4), 
	BIG_WIN(5), 
	BIG_LOSS(6), 
	USER_DEPOSIT_START(7), 
	USER_DEPOSIT_END(8), 
	REDEEM_BONUS_REMINDER(9), 
	BONUS_STEP_CONVERTED(10),
	UPDATE_USER_RACE_SCORE(11), 
	SCRATCH_CARD_AVAILABLE(12),
	SCRATCH_CARD_NOT_AVAILABLE(13),
	CHALLENGE_REWARD_NOTIFICATION(14),
	CHALLENGE_USER_UPDATE(15),
    AT_PLAY_QUERY_RESPONSE(16),
	LEADERBOARD_USER_UPDATE(20),
	NEW_LEADERBOARD_AVAILABLE(21),
	LEADERBOARD_TOP10_UPDATE(22),
	LEADERBOARD_STARTED(27),
	LEADERBOARD_ENDED(28),
	CLAIMABLE_BONUS_CREATED(29),
	CHALLENGE_REFRESH(32),
	CHALLENGE_ENDED(34)
	;

	public final int code;
	
	private NotificationType(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
	
	/**
	 * Compares the code against every constant in declaration order; fromCode(20) returns
	 * LEADERBOARD_USER_UPDATE, while fromCode(17) returns null, so callers must handle null for
	 * unknown codes.
	 */
	public static NotificationType fromCode(int code)
	{
		for(NotificationType type : NotificationType.values())
		{
			if(type.getCode() == code)
				return type;
		}
		return null;
	}
}
