/*
 * Builds the level-up bonus popup's widgets in createWidget, then reacts to callbacks keyed by
 * StateLevelUpBonus ids. createWidget must run first, because it assigns popupController,
 * twistAnimation, twistRow, maxBetValueLabel and bonusTitle, which the text, visibility and
 * runnable callbacks then use. Every popup widget is placed by fractions of popupBounds, a
 * rectangle built from the root bounds and the controller's content size. Text and visibility
 * changes for the max bet value re-measure that label and re-pack its row. Queued animation ids
 * start the popup intro, the coin effect or the switch to the max bet view.
 */
package unnamed;

import android.graphics.Color;

import com.ixledor.gta.app.states.StateLevelUpBonus;
import com.rennonex.app.widgets.IImageViewWidget;

public class LevelUpBonusView extends ViewBuilderAttacher
{
	/****************************** debug ******************************/

	private static final boolean SHOW_BOUNDS = false;
	
	/****************************** widgets ******************************/
	
	/**
	 * plays the popup animations
	 */
	public ChestPresenter popupController;
	
	/**
	 * Animator of the full-screen layer tagged ANIM_TWISTS, started from onRunnableQueued.
	 */
	public CoinEffect.CoinEffectLayer twistAnimation;
	
	/**
	 * Horizontal row holding maxBetValueLabel and one twist image. It is re-packed whenever the
	 * label's text or visibility changes.
	 */
	public BoxLayout twistRow;
	public TextWidget maxBetValueLabel;
	/**
	 * Assigned in createWidget with the id LABEL_TWISTS, which the keyframe entries at the end of
	 * createWidget target.
	 */
	public TextAmountWidget bonusTitle;

	/**
	 * @return the popup controller of this view
	 */
	public static ChestPresenter getPopupController(LevelUpBonusView v)
	{
		// Reads the field at call time, so the intro callback gets whatever controller
		// createWidget last assigned.
		return v.popupController;
	}

	/**
	 * Resizes the maxbet value label to the width of its text and lays out
	 * the twist row again.
	 */
	public void refreshMaxBetValue()
	{
		Dimension d = maxBetValueLabel.measureText(getDisplayManager());
		// The label is narrowed to its measured text width so the row can lay it out next to the
		// twist image.
		maxBetValueLabel.setWidth(d.width);
		// Wrap content is set again before pack(), as createWidget does after filling the row.
		twistRow.setWrapContent(true);
		twistRow.pack();
	}

	/**
	 * Creates a centered bold text label with the given color and relative font size.
	 */
	public final TextWidget createTextLabel(WidgetFactory f, int color, float size)
	{
		TextWidget widget = f.createTextWidget();
		widget.setLineStyle(3);
		widget.setAlignment(32);
		widget.setTextColor2(color);
		// Font size is the relative size times UiStyle.getScale(). For example, 0.048 at a scale
		// of 1000 gives 48.
		widget.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), (float) (size * UiStyle.getScale()));
		return widget;
	}

	/****************************** overrides ******************************/
	
	@Override
	public void onTextChanged(LayoutContext ctx, int id, String value)
	{
		// Base handling runs first; only the max bet value label gets the extra update.
		super.onTextChanged(ctx, id, value);
		if(id == StateLevelUpBonus.LABEL_MAXBET_VALUE)
		{
			maxBetValueLabel.setText2(value);
			// New text changes the label's width, so the row must be re-measured and re-packed
			// right after.
			refreshMaxBetValue();
		}
	}

	@Override
	public void onVisibilityChanged(LayoutContext ctx, int id, boolean visible)
	{
		super.onVisibilityChanged(ctx, id, visible);
		
		if(id == StateLevelUpBonus.LABEL_MAXBET_VALUE)
		{
			// The whole row, including the twist image, follows the label's visibility.
			twistRow.setVisible(visible);
			refreshMaxBetValue();
		}
	}

	@Override
	public boolean onRunnableQueued(int id, final Runnable callback)
	{
		// Returns true to mark the id as handled here; any other id falls through to false.
		if(id == StateLevelUpBonus.ANIM_POPUP)
		{
			popupController.playIntro(new Runnable()
			{
				@Override
				public void run()
				{
					// The controller is told the intro finished before the state's callback runs.
					// Unlike the twists branch, callback is not checked for null, so ANIM_POPUP
					// needs a non-null one.
					getPopupController(LevelUpBonusView.this).onIntroFinished();
					callback.run();
				}
			});
			return true;
		}
		else if(id == StateLevelUpBonus.ANIM_TWISTS)
		{
			// The coin effect is started and the callback runs at once, without waiting for the
			// effect to end.
			twistAnimation.start();
			if(callback != null)
			{
				callback.run();
			}
			return true;
		}
		else if(id == StateLevelUpBonus.ANIM_SWITCH_TO_MAXBET_VIEW)
		{
			// The controller receives the callback and decides when to run it.
			popupController.switchToMaxBet(callback);
			return true;
		}

		return false;
	}

	@Override
	public ViewWidget createWidget(Object instanceId, LayoutContext ctx, ViewState vs, ElementAnimator params, Bounds2 bounds)
	{
		// Each call makes a new controller and coin effect, replacing any held in the fields.
		popupController = PopupFactory.createPopup(getActivity());
		twistAnimation = new CoinEffect.CoinEffectLayer();

		WidgetFactory f = getDisplayManager();
		Container root = f.addContainer(instanceId);
		// The comments below use an example popupBounds at (100, 50) that is 800 wide and 500
		// high.
		Bounds2 popupBounds = Bounds2.centered(root.getBounds(), popupController.getContentWidth(), popupController.getContentHeight());
		{
			//
			// twists
			//
			
			int id;
			LayerWidget container = f.createLayer();
			root.addChild(container);
			// This layer covers the whole screen rather than popupBounds. Its tag is the id
			// onRunnableQueued uses to start twistAnimation.
			container.setBounds(new Bounds2(0, 0, f.getScreenWidth(), f.getScreenHeight()));
			id = StateLevelUpBonus.ANIM_TWISTS;
			container.setTag(id);
			container.setAnimator(twistAnimation);
			
			//
			// background
			//
			LayerWidget layer = f.createLayer();
			root.addChild(layer);
			layer.setBounds(popupBounds);
			id = StateLevelUpBonus.ANIM_POPUP;
			layer.setTag(id);
			// The popup controller doubles as the animator of the background layer sized to
			// popupBounds.
			layer.setAnimator(popupController);

			//
			//level up header
			//
			ViewWidget label = createTextLabel(f, Color.BLACK, 0.048f);
			root.addChild(label);
			id = StateLevelUpBonus.LABEL_LEVEL_HEADER;
			label.setTag(id);
			
			// In the example this gives x=100+800*0.39=412, y=50+500*0.15=125, a width of 176 and
			// a height of 25.
			label.setBounds(new Bounds2(
					popupBounds.x + popupBounds.width * 0.39,
					popupBounds.y + popupBounds.height * 0.15,
					popupBounds.width * 0.22,
					popupBounds.height * 0.05));
			
			//
			//level value, placed below the header
			//
			ViewWidget valueLabel = createTextLabel(f, Color.BLACK, 0.048f);
			root.addChild(valueLabel);
			id = StateLevelUpBonus.LABEL_LEVEL_VALUE;
			valueLabel.setTag(id);
			
			// Reuses the header's x, width and height, but moves down to y=50+500*0.205=152.5 in
			// the example.
			valueLabel.setBounds(new Bounds2(
					label.getX(),
					popupBounds.y + popupBounds.height * 0.205,
					label.getWidth(),
					label.getHeight()));
			//
			// bonus header
			//
			TextWidget textLabel = f.createTextWidget();
			root.addChild(textLabel);
			
			textLabel.setBounds(new Bounds2(
					popupBounds.x + popupBounds.width * 0.165,
					popupBounds.y + popupBounds.height * 0.325,
					popupBounds.width * 0.668,
					popupBounds.height * 0.067));
			// The font is 0.6 of the label height, so this must follow setBounds. In the example
			// the height is 500*0.067=33.5, giving a size of 20.1.
			textLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), (float)(textLabel.getHeight() * 0.6f));
			
			id = StateLevelUpBonus.LABEL_BONUS_HEADER;
			textLabel.setTag(id);
			textLabel.setLineStyle(3);
			textLabel.setAlignment(32);
			textLabel.setTextColor2(Color.WHITE);
			
			//
			// well done header
			//
			textLabel = f.createTextWidget();
			
			root.addChild(textLabel);
			textLabel.setBounds(new Bounds2(
					popupBounds.x + popupBounds.width * 0.077,
					popupBounds.y + popupBounds.height * 0.56,
					popupBounds.width * 0.841,
					popupBounds.height * 0.092));
			
			id = StateLevelUpBonus.LABEL_WELL_DONE; 
			textLabel.setTag(id);
			textLabel.setLineStyle(3);
			textLabel.setAlignment(32);
			textLabel.setTextColor2(Color.WHITE);
			// Unlike the bonus header, this font size comes from the popup height (30 in the
			// example), not from the label height.
			textLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), (float)(popupBounds.height * 0.06f));

			
			//
			// the box for the twists row and the description label
			//
			int margin = (int)(popupBounds.width * 0.10);
			// The margin is 10% of the popup width on each side. In the example margin=80, giving
			// a 640x60 box placed at (180, 320).
			Container twistContainer = f.createFrameContainer((int)(popupBounds.width - margin * 2), (int)(popupBounds.height * 0.12));
			root.addChild(twistContainer);
			twistContainer.setPosition((int) (popupBounds.x + margin), (int) (popupBounds.y + popupBounds.height * 0.54));
			
			//
			// the box that contains the max bet value label and one twist image
			//
			
			int rowHeight = (int)(twistContainer.getHeight() * 0.7);
			// rowHeight is 70% of the box height, 42 in the example; the row, image and
			// description below are all sized from it.
			BoxLayout twistContainer2 = f.createBoxLayout(Orientation.HORIZONTAL);
			// Kept in twistRow so refreshMaxBetValue can re-pack it later.
			twistContainer.addChild((twistRow = twistContainer2));
			twistRow.setClipChildren(false);
			twistRow.setBounds(new Bounds2(0, 0, twistContainer.getWidth(), rowHeight));
			// Spacing is 20% of rowHeight, 8.4 in the example.
			twistRow.setSpacing(rowHeight * 0.2);
			twistRow.setAlignment(BoxLayout.LayoutAlignment.CENTER);
			
			//
			// max bet label
			//
			float fontSize = (float)(popupBounds.height * 0.02f);
			textLabel = f.createTextWidget();
			// Kept in maxBetValueLabel so later text changes can re-measure it.
			maxBetValueLabel = textLabel;

			
			twistContainer2.addChild(textLabel);
			
			textLabel = maxBetValueLabel;
			// Starts as wide as the whole box; refreshMaxBetValue later narrows it to its text
			// width.
			textLabel.setBounds(new Bounds2(0, 0, twistContainer.getWidth(), rowHeight));
			id = StateLevelUpBonus.LABEL_MAXBET_VALUE;
			textLabel.setTag(id);
			textLabel.setAlignment(32);
			textLabel.setTextColor2(Color.WHITE);
			textLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), (float) (popupBounds.height * 0.07f));
			
			textLabel = maxBetValueLabel;
			textLabel.setAlignment(32);
			
			//
			// twist image
			//
			IImageViewWidget labelImage = f.createImage("level_up_anim_twist_02");

			twistContainer2.addChild(labelImage);
			// The image is a square 0.7 of rowHeight, 29.4 in the example.
			labelImage.setSize(rowHeight * 0.7, rowHeight * 0.7);
			
			labelImage.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			// Packed once both children are in the row; refreshMaxBetValue repeats this after each
			// change.
			twistRow.setWrapContent(true);
			twistRow.pack();
			

			//
			// bonus description label, below the twist row
			//
			
			textLabel = f.createTextWidget();
			twistContainer.addChild(textLabel);
			
			// Starts below the row at (int)(42*1.15)=48 and fills the rest of the 60-high box,
			// leaving a height of 12 in the example.
			textLabel.setBounds(new Bounds2(
					0,
					(int)(rowHeight * 1.15),
					twistContainer.getWidth(),
					twistContainer.getHeight() - (int)(rowHeight * 1.15)));

			id = StateLevelUpBonus.LABEL_MAXBET;
			textLabel.setTag(id);
			textLabel.setLineStyle(3);
			textLabel.setAlignment(32);
			textLabel.setTextColor2(Color.WHITE);

			// Uses fontSize, taken earlier as 0.02 of the popup height, which is 10 in the
			// example.
			textLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), fontSize);
			
			// the bonus title
			
			bonusTitle = f.createTextAmount(new RectTable(getTextProvider(), "fontspec_orange.json"));
			
			root.addChild(bonusTitle);
			
			// This widget gets its id through setId rather than setTag, unlike the others. The
			// entries at the end address it as LABEL_TWISTS.
			bonusTitle.setId(StateLevelUpBonus.LABEL_TWISTS);

			bonusTitle.setBounds(new Bounds2(popupBounds.x + popupBounds.width * 0.181,
					popupBounds.y + popupBounds.height * 0.41,
					popupBounds.width * 0.634,
					popupBounds.height * 0.068));
			
			bonusTitle.setLineStyle(3);
			bonusTitle.setAlignment(32);
			bonusTitle.setFontSize((float)(popupBounds.height * 0.05f));
			bonusTitle.start();
			
			//
			// new max bet description label, covering the whole twist box
			//
			
			textLabel = f.createTextWidget();
			twistContainer.addChild(textLabel);

			// Covers the whole twist box, overlapping the twist row and the description label
			// inside it.
			textLabel.setBounds(new Bounds2(0, 0, twistContainer.getWidth(), twistContainer.getHeight()));

			textLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), (float) (textLabel.getHeight() * 0.3f));
			id = StateLevelUpBonus.LABEL_NEW_MAXBET_DESCRIPTION;
			textLabel.setTag(id);
			textLabel.setTextColor2(Color.WHITE);
			textLabel.setLineStyle(3);
			textLabel.setAlignment(32);

			//
			// new max bet header
			//
			textLabel = f.createTextWidget();
			root.addChild(textLabel);
			
			double offset = 0.305;
			double height = 0.077;
			// Spans 0.305 to 0.382 of the popup height, overlapping the bonus header's range of
			// 0.325 to 0.392.
			textLabel.setBounds(new Bounds2(popupBounds.x + popupBounds.width * 0.165,
					popupBounds.y + popupBounds.height * offset,
					popupBounds.width * 0.668,
					popupBounds.height * height));
			// The font is 0.4 of the label height; 38.5 high in the example gives 15.4.
			textLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), (float) textLabel.getHeight() * 0.4f);
			
			id = StateLevelUpBonus.LABEL_NEW_MAXBET_HEADER;
			textLabel.setTag(id);
			textLabel.setLineStyle(3);
			textLabel.setAlignment(32);
			textLabel.setTextColor2(Color.WHITE);
			
			//
			// claim button
			//
			
			ButtonWidget button = f.createButton();
			root.addChild(button);
			
			UiStyle.applyButtonStyle(button, 12);
			
			double buttonWidth = popupBounds.width * 0.4;
			
			// Centers the button horizontally. In the example its width is 320, its x is
			// 100+0.5*(800-320)=340 and its y is 425.
			button.setPosition(popupBounds.x + 0.5 * (popupBounds.width - buttonWidth), popupBounds.y + popupBounds.height * 0.75);
			button.setWidth(buttonWidth);
			button.setLineStyle(3);
			button.setTextGravity(32);
			button.setTag(StateLevelUpBonus.BUTTON_CLAIM);
			
			//
			// the max bet button for the max bet screen, placed where the claim button is
			//
			{
				ButtonWidget claimButton = button;
				button = f.createButton();
				root.addChild(button);
				UiStyle.applyButtonStyle(button, 12);
				
				Bounds2 claimButtonBounds = claimButton.getBounds();
				// The claim button's bounds are read only after its position and width are set, so
				// both buttons occupy the same spot.
				button.setBounds(claimButtonBounds);
				button.setLineStyle(3);
				button.setTextGravity(32);
				button.setTag(StateLevelUpBonus.BUTTON_SET_NEW_MAXBET);
			}
		}
		
		ElementStateHelper.addInitEntries(params, new int[0], 20);
		// LABEL_TWISTS (bonusTitle) bounces in with SCALE_TWO_TO_ONE, while the other labels and
		// both buttons below use SCALE_ZERO_TO_ONE.
		ElementStateHelper.addVisibleEntriesBounce(params, new int[] { StateLevelUpBonus.LABEL_TWISTS }, 0, AnimationType.SCALE_TWO_TO_ONE);
		ElementStateHelper.addVisibleEntriesBounce(
				params,
				new int[]
				{
					StateLevelUpBonus.LABEL_LEVEL_HEADER,
					StateLevelUpBonus.LABEL_LEVEL_VALUE,
					StateLevelUpBonus.LABEL_BONUS_HEADER,
					StateLevelUpBonus.LABEL_MAXBET_VALUE,
					StateLevelUpBonus.LABEL_MAXBET,
					StateLevelUpBonus.LABEL_WELL_DONE,
					StateLevelUpBonus.LABEL_NEW_MAXBET_DESCRIPTION,
					StateLevelUpBonus.LABEL_NEW_MAXBET_HEADER,
					StateLevelUpBonus.BUTTON_SET_NEW_MAXBET,
					StateLevelUpBonus.BUTTON_CLAIM
				},
				0,
				AnimationType.SCALE_ZERO_TO_ONE);
		// A single keyframe scales LABEL_TWISTS up, fades it out and ends with it INVISIBLE.
		ElementStateHelper.addAll(
				params,
				new KeyframeSpec[]
				{
					new KeyframeSpec(
							StateLevelUpBonus.LABEL_TWISTS,
							0,
							AnimationType.SCALE_TO_TWO_AND_FADE_OUT,
							VisibilityState.INVISIBLE)
				});
		
		// Returns the root container that holds every widget added above.
		return root;
	}

}
