/*
 * Presents a race rule. On show it fills the player-count label, attaches a restrictions popup
 * unless the race has ended, adds a ranking list for the session's user, and marks the content as
 * locked or as ranks. isContentLocked decides that mark from the session's level and VIP status.
 * onResult refreshes the popup's requirements. The details toggle works through collapseToggle,
 * which showDetails must create before onValue can flip it.
 */
package unnamed;

public class RaceRulesPresenter extends BasePresenter<AppStateRouter, AppContext> implements ViewClickListener
{
	public static final String PROPERTY_CONTENT_TYPE = "content type";

	public static final String PROPERTY_SHOW_DETAILS = "show details";
	public static final int BUTTON_TOGGLE_COLLAPSE = IdGenerator.nextId();
	public static final int LABEL_PARTICIPATING_PLAYERS = IdGenerator.nextId();
	public static final int CONTENT_TYPE_LOCKED = IdGenerator.nextId();
	public static final int CONTENT_TYPE_RANKS = IdGenerator.nextId();
	public Pair<Boolean, Runnable> collapseToggle;
	public WidgetIds restrictionsPopup;
	public final BonusWinLine rule;
	public final BonusRoundInfo rankings;

	public RaceRulesPresenter(ViewState stateView, LayoutContext view, AppStateRouter state, BonusWinLine rule)
	{
		super( stateView, view, state );
		this.rule = rule;
		rankings = state.getBonusRoundInfo();
	}

	@Override
	public void onShow()
	{
		super.onShow();

		LayoutContext view = getView();
		view.setButton( BUTTON_TOGGLE_COLLAPSE, null, "toggle collable" );
		// The label stays empty without a rule; otherwise the "[nr_players]" marker is replaced by
		// rule.priority as formatted by the stats collector.
		view.setLabelText( LABEL_PARTICIPATING_PLAYERS, rule != null ? localize( "loc_racerule_first_x_players" ).replace( "[nr_players]", "" + getContext().getStatsCollector().format( rule.priority ) ) : "" );
		if ( rule != null && rule.isEnded() )
		{
			getVisibilityController().setVisible( RaceRulesPresenter.LABEL_PARTICIPATING_PLAYERS, false );
		}
		view.getListView().onAttach( this );

		boolean notYetStarted = rule != null && rule.startTime > System.currentTimeMillis();
		boolean ended = rule != null && rule.endTime < System.currentTimeMillis();
    // Passed to the ranking list as 2 for a race that has not started yet and as 1 otherwise.
    int profileUserId = notYetStarted ? 2 : 1;
    if (!ended)
    {
      addChild(restrictionsPopup = new WidgetIds( getStateView(), AppStateRouter.UiElementIds.RACES_RESTRICTIONS, getModel(), getView(), false, WidgetIds.DisplayMode.Popup ));
    }
		// Without a session the ranks show with no current user (getRewardEntries takes a null id).
		UserModel session = getModel().getSessionModel();
		StateManager<AppContext> ranking = new RankingListWidget( getStateView(), AppStateRouter.UiElementIds.RACES_RANKS, getModel(), getView(), rule, rankings, session != null ? session.getUserId() : null, false, profileUserId, 4 , false);
    ranking.getView().setLoading(false);
		addChild( ranking );

		view.setProperty( PROPERTY_CONTENT_TYPE, isContentLocked() ? CONTENT_TYPE_LOCKED : CONTENT_TYPE_RANKS );
	}

	@Override
	public void onResult( int id, Object param )
	{
		super.onResult( id, param );
		if (restrictionsPopup != null)
			restrictionsPopup.updateRequirements(rule);
	}

	@Override
	public void onValue( int id )
	{
		if ( id == BUTTON_TOGGLE_COLLAPSE )
		{
			LayoutContext view = getView();

			// A null or false flag becomes true and a true flag becomes false, so the first tap
			// after showDetails sets it to true.
			collapseToggle.first = collapseToggle.first == null || !collapseToggle.first;
			view.setProperty( PROPERTY_SHOW_DETAILS, collapseToggle );
		}
	}

	public final boolean isContentLocked()
	{
		if ( rule == null ) return false;
		if ( rule.endTime < System.currentTimeMillis() ) return false;

		UserModel vm = getModel().getSessionModel();
		int level = vm != null ? vm.getLevel() : 0;
		VipLevel current = vm != null && vm.getVipStatus() != null ? vm.getVipStatus().getVipLevel() : VipLevel.NONE;

		// A level below the required value locks the content: requiredValue 10 against level 7, or
		// against 0 when there is no session, gives true.
		if ( rule.requiredValue > level )
		{
			return true;
		}

		// Otherwise the lock follows the limit's match on the VIP level, which is NONE when there
		// is no session or VIP status.
		return rule.limit != null && rule.limit.matches( current );
	}

	public void showDetails( Runnable callback )
	{
		collapseToggle = new Pair<>( null, callback );
		getView().setProperty( PROPERTY_SHOW_DETAILS, collapseToggle );
	}

	/** The view whose labels the presenter shows and hides. */
	public LayoutContext getVisibilityController()
	{
		return getView();
	}
}
