/*
 * Builds and drives the horizontal user bar shown at the top of the lobby and of game screens.
 * createWidget lays out a central shop button, a left area and a right area inside one wrapper
 * container, and later callbacks find those widgets again by the integer tags assigned while
 * building. The shop button is built first because its position and width set buttonOverlap and
 * the x ranges of both side areas, so the fields createWidget fills (bar height, margins, fonts,
 * game config) must be set before the build helpers run. Property, text and visibility callbacks
 * react to outside state changes, mostly by posting work to UiThread that toggles, fades, slides
 * or restyles tagged widgets. onUpdate reapplies orientation-dependent visibility and recomputes
 * the level container's width each time it runs.
 */
package unnamed;

import android.graphics.Color;

import com.ixledor.gta.app.states.game.StateGameBase;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.Vector;

import unnamed.AppConfig.AppType;
import unnamed.AppConfig.FeatureState;
import unnamed.LanguageInfo.ScreenFormat;
import unnamed.ProgressBarWidget.ProgressColor;
import unnamed.ProgressBarWidget.ProgressStyle;
import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;
import unnamed.UiStyle.TextEffect;
import unnamed.UiStyle.TextStyle;

public class LobbyLevelBar extends ViewBuilderAttacher {

	private static final boolean SHOW_BOUNDS = false;
	/**
	 * Each tag constant takes the next value from IdGenerator when the class loads. Builders set
	 * these as widget tags and the handlers look widgets up by them later, so a tag put on the
	 * wrong widget makes its handler silently do nothing.
	 */
	private static final int CONTAINER_TIMED_COINPACK = IdGenerator.nextId();
	private static final int CONTAINER_VIP = IdGenerator.nextId();
	private static final int CONTAINER_LEVEL = IdGenerator.nextId();
	private static final int CONTAINER_RACES = IdGenerator.nextId();
	private static final int CONTAINER_CHALLENGES = IdGenerator.nextId();
	private static final int CONTAINER_DEAL = IdGenerator.nextId();
	private static final int CONTAINER_BALANCE = IdGenerator.nextId();
	private static final int IMAGE_RACES_ICON = IdGenerator.nextId();
	private static final int IMAGE_CHALLENGES_ICON = IdGenerator.nextId();
	private static final int ANIMATION_LEVEL_UP = IdGenerator.nextId();
	private static final int ANIM_BOOSTER = IdGenerator.nextId();
	private static final int IMAGE_RACE_ACTIVE_BG = IdGenerator.nextId();
	private static final int ANIM_DEAL = IdGenerator.nextId();
	private static final int CONTAINER_RIGHT_AREA = IdGenerator.nextId();
	private static final int IMAGE_CHALLENGES_BACKGROUND_RIGHT = IdGenerator.nextId();
	private static final int IMAGE_CHALLENGES_BACKGROUND_MIDDLE = IdGenerator.nextId();
	private static final int IMAGE_CHALLENGES_BACKGROUND_LEFT = IdGenerator.nextId();
	/**
	 * Height of the wrapper, captured in createWidget. Most element sizes derive from it, and
	 * container_visibility restores the root height to it when the bar is shown again.
	 */
	public double barHeight;
	public double horizontalMargin;
	public double iconSize;
	public double topMargin;
	/**
	 * Top offset shared by the background strips in balance, races and challenges and by both XP
	 * bars, so they line up on one row.
	 */
	public double backgroundY;
	/**
	 * How far the side areas reach under the shop button: 12% of its width on the STANDARD screen
	 * format, 15% otherwise. The left area's right edge and the right area's x both use it.
	 */
	public double buttonOverlap;
	/**
	 * Set in buildRightArea to 8% of the right area's width. layoutLevelContainer subtracts
	 * multiples of it from the level width, so it must be assigned before that method first runs.
	 */
	public double progressPadding;
	/**
	 * Assigned in buildDeal as 75% of the deal button's width. onTextChanged falls back to it when
	 * measuring returns null and uses half of it as the anchor x when repositioning.
	 */
	public double durationLabelWidth;
	/**
	 * Non-null only when createWidget receives a StateGameBase. That choice selects the in-game
	 * layout (close button, races, challenges, VIP on the right) over the lobby layout.
	 */
	public GameConfig gameInfo;
	/**
	 * Animation shared between the booster layer built in buildLevel and the booster handlers. It
	 * is null until buildLevel runs, which the posted runnables check for.
	 */
	public ChestPresenter boosterAnimation;
	/**
	 * Last booster state applied to the XP bars. property_booster_active only animates when the
	 * new value differs, so repeated identical values are ignored; createWidget resets it to
	 * false.
	 */
	public boolean boosterActive;
	// on iOS the duration label is resized once to its measured text
	public boolean resizeDurationLabel;
	/**
	 * Normal and alternate font size and weight for the two challenge value labels, chosen in
	 * createWidget. applyRaceHighlight switches between the two pairs.
	 */
	public FontSize challengeFontSize;
	public FontSize challengeFontSizeAlt;
	public FontWeight challengeFontWeight;
	public FontWeight challengeFontWeightAlt;

	/**
	 * Gives a balance label the large bold highlight style, then sets two line style flags.
	 * buildBalance applies further flags after calling it.
	 */
	public static void applyBalanceLabelStyle(TextStyleRenderer label) {
		UiStyle.applyTextStyle(label, FontSize.LARGE, FontWeight.BOLD, TextEffect.HIGHLIGHT);
		label.setLineStyle(2);
		label.setLineStyle(32);
	}

	/**
	 * Posts to UiThread a replay of the booster animation's 90 to 113 range. Nothing happens if
	 * the bar has no root yet, or if the tagged booster layer or the shared animation is missing
	 * when the runnable runs. It is called when the booster turns off.
	 */
	public final void playBoosterLoop() {
		if (getRootWidget() != null) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					LayerWidget animation = (LayerWidget) ViewFinder
						.find(LobbyLevelBar.this.getRootWidget(), ANIM_BOOSTER);
					if (boosterAnimation != null && animation != null) {
						boosterAnimation.playRange(90, 113, false);
					}
				}
			});
		}
	}

	/**
	 * Reacts to label text updates after the base class has handled them. For the race label, the
	 * label and its background show unless the value is exactly "0", so a null value counts as
	 * visible. For the duration label on iOS layouts, the label is widened once to 110% of its
	 * measured text (80 measured becomes 88), or to durationLabelWidth when measuring returns
	 * null.
	 */
	@Override
	public void onTextChanged(LayoutContext layoutContext,
		int label, String value) {
		super.onTextChanged(layoutContext, label, value);
		ViewWidget root = getRootWidget();
		if (root != null) {
			int raceActiveLabel = UserBar.LABEL_RACE_ACTIVE;
			if (label == raceActiveLabel) {
				boolean visible = !"0".equals(value);
				ViewWidget background = root.findByTag(IMAGE_RACE_ACTIVE_BG);
				ViewWidget text = root.findByTag(raceActiveLabel);
				if (background != null && text != null) {
					background.setVisible(visible);
					text.setVisible(visible);
				}
			} else if (label == UserBar.LABEL_DURATION
				&& getActivity().getDevice().getLayout() == Platform.ios && resizeDurationLabel
				&& value != null && !value.isEmpty()) {
				TextWidget text = (TextWidget) ViewFinder
					.find(getRootWidget(), label);
				if (text != null) {
					Dimension size = text.measureText(getDisplayManager());
					text.setWidth(size != null ? size.width * 1.1D : durationLabelWidth);
					// Repositions the label with gravity around half the original label width,
					// keeping its current y, so the new width is laid out from a fixed anchor
					// rather than from its old x.
					text.layoutWithGravity(durationLabelWidth / 2.0D, text.getY(), 3);
					// Clearing the flag limits this to one resize; property_fade_out_deal and
					// createWidget set it again.
					resizeDurationLabel = false;
				}
			}
		}
	}

	/**
	 * Swaps the three challenge background pieces between the min-bet and normal image sets by
	 * name; for example, the prefix lobby_level_bg gives lobby_level_bg_left, _middle and _right.
	 * Each image is reloaded at the widget's current size, so the layout stays unchanged. Pieces
	 * that are not found are skipped, such as the left piece, which the non-STANDARD challenges
	 * layout never creates.
	 */
	public final void updateChallengeBackgrounds(boolean minBet) {
		String prefix;
		if (minBet) {
			prefix = "lobby_level_min_bet_bg";
		} else {
			prefix = "lobby_level_bg";
		}

		IImageViewWidget left = (IImageViewWidget) ViewFinder
			.find(getRootWidget(), IMAGE_CHALLENGES_BACKGROUND_LEFT);
		if (left != null) {
			left.loadImage(prefix + "_left", new Dimension(
				left.getWidth(), left.getHeight()));
		}

		IImageViewWidget middle = (IImageViewWidget) ViewFinder
			.find(getRootWidget(), IMAGE_CHALLENGES_BACKGROUND_MIDDLE);
		if (middle != null) {
			middle.loadImage(prefix + "_middle", new Dimension(
				middle.getWidth(), middle.getHeight()));
		}

		IImageViewWidget right = (IImageViewWidget) ViewFinder
			.find(getRootWidget(), IMAGE_CHALLENGES_BACKGROUND_RIGHT);
		if (right != null) {
			right.loadImage(prefix + "_right", new Dimension(
				right.getWidth(), right.getHeight()));
		}
	}

	/**
	 * Restyles one label: highlighted selects the alternate size and weight, otherwise the normal
	 * pair, always with the highlight effect. With the values from createWidget on a STANDARD
	 * screen, a highlighted label goes from NORMAL bold to SMALL normal weight. It is used for the
	 * two challenge value labels.
	 */
	public final void applyRaceHighlight(int labelId, boolean highlighted) {
		TextStyleRenderer label = (TextStyleRenderer) ViewFinder
			.find(getRootWidget(), labelId);
		if (label != null) {
			UiStyle.applyTextStyle(label,
				highlighted ? challengeFontSizeAlt : challengeFontSize,
				highlighted ? challengeFontWeightAlt : challengeFontWeight,
				TextEffect.HIGHLIGHT);
		}
	}

	/**
	 * Places the right area so it starts buttonOverlap before the buy button's right edge, and
	 * resizes the level container and its contents to width. Both XP bars get width minus 1.2
	 * times progressPadding, and the level label gets width minus 0.5 times it; with width 300 and
	 * padding 40 the bars become 252 and the label 280. It does nothing when any of the three
	 * widgets is null and skips any child that is missing.
	 */
	public final void layoutLevelContainer(ViewWidget rightArea, ViewWidget levelContainer,
		ViewWidget buyButton, double width) {
		if (rightArea != null && levelContainer != null && buyButton != null) {
			rightArea.setX(buyButton.getRight() - buttonOverlap);
			levelContainer.setWidth(width);
			ViewWidget boosted = levelContainer.findByTag(UserBar.VALUESELECTOR_XP_PROGRESS_BOOSTED);
			if (boosted != null) {
				boosted.setWidth(width - progressPadding * 1.2D);
			}
			ViewWidget progress = levelContainer.findByTag(UserBar.VALUESELECTOR_XP_PROGRESS);
			if (progress != null) {
				progress.setWidth(width - progressPadding * 1.2D);
			}
			ViewWidget levelLabel = levelContainer.findByTag(UserBar.LABEL_CURRENT_LEVEL);
			if (levelLabel != null) {
				levelLabel.setWidth(width - progressPadding * 0.5D);
			}
		}
	}

	/**
	 * Brings the given widgets to the front in argument order, so the last non-null one ends up on
	 * top; null arguments are skipped.
	 */
	public final void bringAllToFront(ViewWidget first, ViewWidget second, ViewWidget third) {
		if (first != null) {
			first.bringToFront();
		}
		if (second != null) {
			second.bringToFront();
		}
		if (third != null) {
			third.bringToFront();
		}
	}

	/**
	 * Dispatches on the property id. The handlers form three independent groups: the balance,
	 * challenges and races toggles; the VIP update; and the remaining ids. Each group matches at
	 * most one id, and almost every change is posted to UiThread rather than applied at once. The
	 * runnables capture the root found here and the property object, so they act on that widget
	 * tree even if the root is replaced before they run.
	 */
	@Override
	public void onPropertyChanged(String id,
		Object property) {
		super.onPropertyChanged(id, property);
		ViewWidget root = getRootWidget();
		if (root == null) {
			return;
		}
		if ("property_show_balance_in_game".equals(id)
			&& property instanceof Boolean) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					ViewWidget balance = root.findByTag(CONTAINER_BALANCE);
					if (balance != null) {
						balance.setVisible((Boolean) property);
					}
				}
			});
		} else if ("property_challenges_enabled".equals(id)
			&& property instanceof FeatureState) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					ViewWidget challenges = root.findByTag(CONTAINER_CHALLENGES);
					FeatureState state = (FeatureState) property;
					if (challenges != null) {
						// ON shows the container fully opaque, any other non-OFF state shows it at
						// half opacity, and OFF hides it.
						float alpha = state == FeatureState.ON ? 1.0F : 0.5F;
						boolean visible = state != FeatureState.OFF;
						challenges.setAlpha(alpha);
						challenges.setVisible(visible);
					}
				}
			});
		} else if ("property_races_enabled".equals(id)
			&& property instanceof FeatureState) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					ViewWidget races = root.findByTag(CONTAINER_RACES);
					FeatureState state = (FeatureState) property;
					if (races != null) {
						// Races need both the ON state and at least one visible race for full
						// opacity. ON with no visible race gives 0.5, and OFF hides the container
						// whatever its alpha.
						boolean anyRaceVisible = getActivity()
							.getAppSettings().hasAnyRaceVisible();
						float alpha = state == FeatureState.ON && anyRaceVisible ? 1.0F : 0.5F;
						boolean visible = state != FeatureState.OFF;
						races.setAlpha(alpha);
						races.setVisible(visible);
					}
				}
			});
		}

		// VIP styling applies only when the app supports VIP. The badge name and colour array are
		// computed on the calling thread before posting, and the progress bar takes the first two
		// entries of the colour array as its gradient.
		if (getActivity().getAppSettings().isVipSupport() && "vip_type".equals(id)
			&& property instanceof VipLevel) {
			final VipLevel vipLevel = (VipLevel) property;
			final String badgeName = VipUtils.getVipBadgeName(vipLevel, false);
			final int[] colors = VipUtils.getVipColors(vipLevel);
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					IImageViewWidget badge = (IImageViewWidget) root
						.findByTag(UserBar.BUTTON_VIP);
					ValueSelectorWidget progress = (ValueSelectorWidget) root
						.findByTag(UserBar.VALUESELECTOR_VIP_PROGRESS);
					if (badge != null) {
						badge.loadImage(badgeName, new Dimension(badge.getWidth(),
							badge.getHeight()));
					}

					if (progress != null) {
						progress.setGradientColors(colors[0], colors[1]);
					}
				}
			});
		}

		if ("container_visibility".equals(id) && property instanceof Boolean) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					boolean visible = (Boolean) property;
					root.setVisible(visible);
					// Zero height when hidden, so the bar takes no vertical space; showing it
					// restores the height captured in createWidget.
					root.setHeight(visible ? barHeight : 0.0D);
				}
			});
		} else if ("property_special_deal_fade_out".equals(id)
			&& property instanceof Boolean) {
			final boolean fadeOut = (Boolean) property;
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					LayerWidget animation = (LayerWidget) root
						.findByTag(ANIM_DEAL);
					ButtonWidget hiddenButton = (ButtonWidget) root
						.findByTag(UserBar.BUTTON_HIDDEN_DEAL_BUTTON);
					// Starts the deal animation only when a fade-out is requested and the
					// animation is not already showing, so a repeated true does not reload the
					// JSON animation. The hidden button over the deal is shown together with it.
					if (hiddenButton != null && animation != null && !animation.isVisible() && fadeOut) {
						animation.setVisible(true);
						animation.setAnimation(AnimationLoader.load(
							getTextProvider(), "deal_button_animation.json", true));
						hiddenButton.setVisible(true);
					}
				}
			});
		} else if ("property_deal_end_animation".equals(id)) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					LayerWidget animation = (LayerWidget) root
						.findByTag(ANIM_DEAL);
					ButtonWidget hiddenButton = (ButtonWidget) root
						.findByTag(UserBar.BUTTON_HIDDEN_DEAL_BUTTON);
					// Mirror of the fade-out branch: it stops and hides the animation and its
					// hidden button only if the animation is currently visible. The property value
					// is not checked for this id.
					if (hiddenButton != null && animation != null && animation.isVisible()) {
						animation.setVisible(false);
						animation.stop();
						hiddenButton.setVisible(false);
					}
				}
			});
		} else if ("property_booster_active".equals(id)
			&& property instanceof Boolean) {
			final boolean active = (Boolean) property;
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					ViewWidget progress = ViewFinder
						.find(root, UserBar.VALUESELECTOR_XP_PROGRESS);
					ViewWidget boosted = ViewFinder
						.find(root, UserBar.VALUESELECTOR_XP_PROGRESS_BOOSTED);
					ViewWidget percentage = ViewFinder
						.find(root, UserBar.LABEL_BOOSTER_PERCENTAGE);
					// Skips the crossfade when the value matches the last applied state, which
					// avoids replaying the fades and animations on repeated updates.
					if (boosterActive != active) {
						ViewFinder.crossFade(0.8F, progress, boosted, !active);
						if (percentage != null) {
							percentage.animateAlpha(0.8F, active);
						}

						// Turning the booster on restarts the full booster animation; turning it
						// off plays the shorter range in playBoosterLoop.
						if (active) {
							restartBoosterAnimation();
						} else {
							playBoosterLoop();
						}

						boosterActive = active;
					}
				}
			});
		} else if ("property_active_sale".equals(id)
			&& property instanceof Boolean) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					ButtonWidget buyBig = (ButtonWidget) root
						.findByTag(UserBar.BUTTON_BUY_BIG);
					ButtonWidget buySmall = (ButtonWidget) root
						.findByTag(UserBar.BUTTON_BUY_SMALL);
					boolean sale = (Boolean) property;
					// Both buy buttons are needed; when either is missing, neither image set
					// changes. The sale flag picks promo or non-promo names for each button.
					if (buyBig != null && buySmall != null) {
						Vector smallImages = getSmallButtonImages(sale);
						// Width and height are read before the image swap and reapplied after it,
						// so the buttons keep their laid-out size whatever size the new images
						// carry.
						double width = buySmall.getWidth();
						double height = buySmall.getHeight();
						buySmall.setBackgroundImages((String) smallImages.get(0),
							(String) smallImages.get(1), null);
						buySmall.setSize(width, height);
						Vector bigImages = getBigButtonImages(sale);
						double bigWidth = buyBig.getWidth();
						double bigHeight = buyBig.getHeight();
						buyBig.setBackgroundImages((String) bigImages.get(0),
							(String) bigImages.get(1), null);
						buyBig.setSize(bigWidth, bigHeight);
					}
				}
			});
		} else if ("property_race_activated".equals(id)) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					ViewWidget races = root.findByTag(CONTAINER_RACES);
					ViewWidget icon = root.findByTag(IMAGE_RACES_ICON);
					// Activation clips the races container and resets its icon to full opacity at
					// 40% scale; challenges get the same treatment further down.
					if (races != null && icon != null) {
						races.setClipChildren(true);
						icon.setAlpha(1.0F);
						icon.setScale(0.4D, 0.4D);
					}
				}
			});
		} else if ("property_challenges_switch_animation".equals(id)
			&& property instanceof Boolean) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					boolean showFirst = (Boolean) property;
					TextWidget first = (TextWidget) ViewFinder
						.find(root, UserBar.LABEL_CHALLENGE_VALUE_1);
					TextWidget second = (TextWidget) ViewFinder
						.find(root, UserBar.LABEL_CHALLENGE_VALUE_2);
					if (first != null && second != null) {
						// The two challenge value labels share one position, as built in
						// buildChallenges, so the crossfade switches between them in place; the
						// flag is passed straight through to decide which of the pair ends up
						// shown.
						ViewFinder.crossFade(0.4F, first, second, showFirst);
					}
				}
			});
		} else if ("property_challenges_switch_background".equals(id)
			&& property instanceof Boolean) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					// The min-bet flag drives both the alternate font on the two value labels and
					// the min-bet background images.
					boolean minBet = (Boolean) property;
					applyRaceHighlight(UserBar.LABEL_CHALLENGE_VALUE_1, minBet);
					applyRaceHighlight(UserBar.LABEL_CHALLENGE_VALUE_2, minBet);
					updateChallengeBackgrounds(minBet);
				}
			});
		} else if ("property_fade_out_deal".equals(id)
			&& property instanceof Boolean) {
			// Set on the calling thread before posting, so the next non-empty duration text on iOS
			// triggers one more resize.
			resizeDurationLabel = true;
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					final Container deal = (Container) root
						.findByTag(CONTAINER_DEAL);
					LayerWidget animation = (LayerWidget) root
						.findByTag(ANIM_DEAL);
					ButtonWidget hiddenButton = (ButtonWidget) root
						.findByTag(UserBar.BUTTON_HIDDEN_DEAL_BUTTON);
					boolean show = (Boolean) property;
					if (deal != null) {
						if (show) {
							// Slides in from one full height above its resting place to y 0, but
							// only if the deal is hidden or displaced; a visible deal already at 0
							// is left alone.
							if (!deal.isVisible() || deal.getY() != 0.0D) {
								deal.setVisible(true);
								deal.animateTranslateY(0.5F, (float) (0.0D - deal.getHeight()), 0.0F, null);
							}
						} else if (deal.isVisible() && animation != null && hiddenButton != null) {
							// Slides from the current y to one height above and hides only in the
							// completion callback, so the deal stays visible during the slide. The
							// deal animation and hidden button are hidden at once. All three
							// widgets are needed, otherwise the deal stays shown.
							deal.animateTranslateY(0.5F, (float) deal.getY(), (float) (0.0D - deal.getHeight()),
								new Runnable() {
									@Override
									public void run() {
										deal.setVisible(false);
									}
								});
							animation.setVisible(false);
							animation.stop();
							hiddenButton.setVisible(false);
						}
					}
				}
			});
		} else if ("property_challenges_activated".equals(id)) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					ViewWidget challenges = (Container) root
						.findByTag(CONTAINER_CHALLENGES);
					ViewWidget icon = (IImageViewWidget) root
						.findByTag(IMAGE_CHALLENGES_ICON);
					if (challenges != null && icon != null) {
						challenges.setClipChildren(true);
						icon.setAlpha(1.0F);
						icon.setScale(0.4D, 0.4D);
					}
				}
			});
		}
	}

	/**
	 * Carries a visibility change of a tagged widget over to the widget that frames it: the level
	 * button to the level container, the balance label to the balance button, and the VIP button
	 * to the VIP container. Other ids only reach the base class.
	 */
	@Override
	public void onVisibilityChanged(LayoutContext layoutContext, int id, boolean visible) {
		super.onVisibilityChanged(layoutContext, id, visible);
		ViewWidget root = getRootWidget();
		if (root == null) {
			return;
		}
		if (id == UserBar.BUTTON_CURRENT_LEVEL) {
			ViewWidget level = root.findByTag(CONTAINER_LEVEL);
			if (level != null) {
				level.setVisible(visible);
			}
		} else if (id == UserBar.LABEL_BALANCE) {
			ViewWidget balanceButton = root.findByTag(UserBar.BUTTON_BALANCE);
			if (balanceButton != null) {
				balanceButton.setVisible(visible);
			}
		} else if (id == UserBar.BUTTON_VIP) {
			ViewWidget vip = root.findByTag(CONTAINER_VIP);
			if (vip != null) {
				vip.setVisible(visible);
			}
		}
	}

	/**
	 * Builds the whole bar in a fixed order, with sizes taken from the wrapper; for a 1000 by 100
	 * wrapper, horizontalMargin is 6, iconSize 80, topMargin 5 and backgroundY 20. The shop button
	 * comes first because buttonOverlap is a share of its width and both side areas are placed
	 * from it. Fonts are chosen before buildLeftArea because buildChallenges reads them. The
	 * level-up layer is added last and covers the full wrapper.
	 */
	@Override
	public ViewWidget createWidget(
		Object parent,
		LayoutContext layout,
		ViewState state,
		ElementAnimator ctx,
		Bounds2 bounds
	) {
		boosterActive = false;
		Container wrapper = getDisplayManager().addContainer(parent);
		// The state decides the layout: a StateGameBase yields the slot config and the in-game
		// bar, while anything else leaves gameInfo null and builds the lobby bar.
		gameInfo = state instanceof StateGameBase
			? ((StateGameBase) state).getSession().getSlotInfo().getConfig()
			: null;
		double width = wrapper.getWidth();
		double height = wrapper.getHeight();
		barHeight = height;
		horizontalMargin = width * 0.006D;
		iconSize = 0.8D * height;
		topMargin = 0.05D * height;
		backgroundY = height * 0.2D;
		ViewWidget buy = buildShopButton(wrapper);
		if (getActivity().getDevice().getScreenFormat() == ScreenFormat.STANDARD) {
			buttonOverlap = buy.getWidth() * 0.12D;
			challengeFontSize = FontSize.NORMAL;
			challengeFontSizeAlt = FontSize.SMALL;
		} else {
			buttonOverlap = buy.getWidth() * 0.15D;
			challengeFontSize = FontSize.LARGE;
			challengeFontSizeAlt = FontSize.NORMAL;
		}
		challengeFontWeight = FontWeight.BOLD;
		challengeFontWeightAlt = FontWeight.NORMAL;
		// Allows one duration label resize in the newly built widget tree.
		resizeDurationLabel = true;
		buildLeftArea(wrapper, buy);
		buildRightArea(wrapper, buy, layout);
		buildLevelUpAnimation(wrapper);
		return wrapper;
	}

	/**
	 * Runs on each update with the device orientation. It raises the big buy button, its label and
	 * the deal container, in that order, above the rest. It shows races and challenges only in
	 * landscape and only when their supported state is not OFF, then resizes the level container.
	 */
	@Override
	public void onUpdate(DeviceOrientation orientation) {
		ViewWidget root = getRootWidget();
		if (root == null) {
			return;
		}
		ViewWidget buyBig = root.findByTag(UserBar.BUTTON_BUY_BIG);
		bringAllToFront(buyBig, root.findByTag(UserBar.LABEL_SHOP_BIG), root.findByTag(CONTAINER_DEAL));
		boolean landscape = orientation == DeviceOrientation.Landscape;
		ViewWidget races = root.findByTag(CONTAINER_RACES);
		if (races != null) {
			FeatureState racesState = getActivity().getAppSettings().getRacesSupported();
			races.setVisible(landscape && racesState != FeatureState.OFF);
		}
		ViewWidget challenges = root.findByTag(CONTAINER_CHALLENGES);
		if (challenges != null) {
			FeatureState challengesState = getActivity().getAppSettings().getChallengesSupported();
			challenges.setVisible(landscape && challengesState != FeatureState.OFF);
		}
		ViewWidget rightArea = root.findByTag(CONTAINER_RIGHT_AREA);
		ViewWidget level = root.findByTag(CONTAINER_LEVEL);
		if (rightArea != null && level != null && buyBig != null) {
			// Anchor for the level width: in landscape, the in-game bar ends at the VIP container
			// and the lobby bar at the settings button. In portrait, -1 makes computeXOffset
			// return the full width from the right area's start to the wrapper's end.
			layoutLevelContainer(rightArea, level, buyBig, computeXOffset(root, rightArea, buyBig,
				landscape ? gameInfo != null ? CONTAINER_VIP : UserBar.BUTTON_SETTINGS : -1));
		}
	}

	/**
	 * Builds the three-piece balance pill. The left and right pieces keep their image aspect at
	 * half the bar height, and the middle fills the rest. With container width 400, padding 20 and
	 * a 30-wide left piece, the middle is 400 - 60 - 44 = 296 wide and spans x 50 to 346, where
	 * the right piece starts. The balance label starts right of the icon and is 94% as wide as the
	 * middle piece.
	 */
	public final void buildBalance(Container container, WidgetFactory factory, double padding) {
		double elemHeight = barHeight * 0.5D;
		IImageViewWidget leftBg = factory.createImage("lobby_level_bg_left");
		container.addChild(leftBg);
		leftBg.setSize((leftBg.getWidth() / leftBg.getHeight()) * elemHeight, elemHeight);
		leftBg.setX(padding);
		leftBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		leftBg.setY(backgroundY);
		IImageViewWidget middleBg = factory.createImage("lobby_level_bg_middle");
		container.addChild(middleBg);
		middleBg.setSize(container.getWidth() - leftBg.getWidth() * 2.0D - 2.2D * padding, elemHeight);
		middleBg.setX(leftBg.getRight());
		middleBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		middleBg.setY(backgroundY);
		IImageViewWidget rightBg = factory.createImage("lobby_level_bg_right");
		container.addChild(rightBg);
		rightBg.setSize((rightBg.getWidth() / rightBg.getHeight()) * elemHeight, elemHeight);
		rightBg.setX(middleBg.getRight());
		rightBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		rightBg.setY(backgroundY);
		double iconHeight = barHeight * 0.7D;
		ViewWidget icon = factory.createImage("lobby_icon_balance_twist");
		container.addChild(icon);
		// The ratio here is width over height, as for the other images, so the icon keeps its
		// aspect ratio at iconHeight.
		icon.setSize((icon.getWidth() / icon.getHeight()) * iconHeight, iconHeight);
		// Shifted left by a fifth of its width so the icon overlaps the pill's left end, and
		// vertically centred on the middle piece.
		icon.setX(leftBg.getX() - icon.getWidth() * 0.2D);
		icon.setY(middleBg.getCenterY() - icon.getHeight() / 2.0D);
		TextStyleRenderer balanceLabel = factory.createTextWidget();
		container.addChild(balanceLabel);
		balanceLabel.setTag(UserBar.LABEL_BALANCE);
		balanceLabel.setWidth(middleBg.getWidth() * 0.94D);
		balanceLabel.setClipChildren(false);
		applyBalanceLabelStyle(balanceLabel);
		balanceLabel.setAlignment(1);
		balanceLabel.setLineStyle(32);
		balanceLabel.setLineStyle(3);
		balanceLabel.setHeight(middleBg.getHeight() * 1.2D);
		balanceLabel.setX(icon.getRight());
		balanceLabel.setY(middleBg.getCenterY() - balanceLabel.getHeight() / 2.0D);
		// The button tagged BUTTON_BALANCE covers the left 85% of the container at full bar
		// height. onVisibilityChanged shows or hides it along with the balance label.
		ButtonWidget balanceButton = factory.createButton();
		container.addChild(balanceButton);
		balanceButton.setTag(UserBar.BUTTON_BALANCE);
		UiStyle.applyButtonStyle(balanceButton, 3);
		balanceButton.setX(padding);
		balanceButton.setHeight(barHeight);
		balanceButton.setWidth(container.getWidth() * 0.85D);
	}

	/**
	 * Builds the challenges panel in one of two layouts depending on the screen format, tagging
	 * the pieces that updateChallengeBackgrounds and the challenge handlers look up. Both layouts
	 * create two value labels of equal size and position so they can be crossfaded, plus a
	 * milestone badge with its label near the right end. Both finish with a button covering the
	 * whole container.
	 */
	public final void buildChallenges(Container container, WidgetFactory factory, double padding) {
		double elemHeight = barHeight * 0.5D;
		// Non-STANDARD formats use one row at backgroundY made of middle and right pieces, with no
		// left piece, and the icon centred on the middle piece's left edge. The middle is the
		// container width minus the right piece minus 2.2 padding and starts at 1.4 padding; for
		// example, 300 - 20 - 22 = 258 wide, starting at 14, when padding is 10.
		if (getActivity().getDevice().getScreenFormat() != ScreenFormat.STANDARD) {
			IImageViewWidget rightBg = factory.createImage("lobby_level_bg_right");
			container.addChild(rightBg);
			rightBg.setTag(IMAGE_CHALLENGES_BACKGROUND_RIGHT);
			rightBg.setSize((rightBg.getWidth() / rightBg.getHeight()) * elemHeight, elemHeight);
			rightBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			rightBg.setY(backgroundY);
			IImageViewWidget middleBg = factory.createImage("lobby_level_bg_middle");
			container.addChild(middleBg);
			middleBg.setTag(IMAGE_CHALLENGES_BACKGROUND_MIDDLE);
			middleBg.setSize(container.getWidth() - rightBg.getWidth() - 2.2D * padding, elemHeight);
			middleBg.setX(1.4D * padding);
			middleBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			middleBg.setY(backgroundY);
			rightBg.setX(middleBg.getRight());
			ViewWidget icon = factory.createImage("challenges_game_icon");
			container.addChild(icon);
			icon.setTag(IMAGE_CHALLENGES_ICON);
			icon.setSize((icon.getWidth() / icon.getHeight()) * iconSize, iconSize);
			icon.setX(middleBg.getX() - icon.getWidth() / 2.0D);
			icon.setY(middleBg.getCenterY() - icon.getHeight() / 2.0D);
			TextStyleRenderer firstValue = factory.createTextWidget();
			container.addChild(firstValue);
			UiStyle.applyTextStyle(firstValue, challengeFontSize, challengeFontWeight, TextEffect.HIGHLIGHT);
			firstValue.setShadow(-300871407, 1.0F, 1.0F, 6.0F);
			firstValue.setTag(UserBar.LABEL_CHALLENGE_VALUE_1);
			firstValue.setSize(middleBg.getWidth() * 0.9D, middleBg.getHeight() * 1.2D);
			firstValue.setY(middleBg.getCenterY() - firstValue.getHeight() / 2.0D);
			firstValue.setX(middleBg.getX() + rightBg.getWidth());
			firstValue.setLineStyle(32);
			firstValue.setLineStyle(3);
			firstValue.setClipChildren(false);
			TextStyleRenderer secondValue = factory.createTextWidget();
			container.addChild(secondValue);
			UiStyle.applyTextStyle(secondValue, challengeFontSize, challengeFontWeight, TextEffect.HIGHLIGHT);
			secondValue.setShadow(-300871407, 1.0F, 1.0F, 6.0F);
			secondValue.setTag(UserBar.LABEL_CHALLENGE_VALUE_2);
			secondValue.setSize(middleBg.getWidth() * 0.9D, middleBg.getHeight() * 1.2D);
			secondValue.setY(middleBg.getCenterY() - secondValue.getHeight() / 2.0D);
			secondValue.setX(middleBg.getX() + rightBg.getWidth());
			secondValue.setLineStyle(32);
			secondValue.setLineStyle(3);
			secondValue.setClipChildren(false);
			ViewWidget milestoneBg = factory.createImage("challenge_milestone_game_bg");
			container.addChild(milestoneBg);
			milestoneBg.setSize((milestoneBg.getWidth() / milestoneBg.getHeight()) * middleBg.getHeight() * 0.7D,
				middleBg.getHeight() * 0.7D);
			// The milestone badge is 70% of the middle piece's height and is centred on the right
			// piece's right edge, so half its width lies past that edge.
			milestoneBg.setX(rightBg.getRight() - milestoneBg.getWidth() * 0.5D);
			milestoneBg.setY(middleBg.getCenterY() - milestoneBg.getHeight() / 2.0D);
			TextStyleRenderer milestone = factory.createTextWidget();
			container.addChild(milestone);
			UiStyle.applyTextStyle(milestone, FontSize.NORMAL, FontWeight.BOLD, TextEffect.HIGHLIGHT);
			milestone.setShadow(-300871407, 1.0F, 1.0F, 6.0F);
			milestone.setTag(UserBar.LABEL_CHALLENGE_MILESTONE);
			milestone.setSize(milestoneBg.getWidth(), milestoneBg.getHeight());
			milestone.setY(milestoneBg.getY() - milestoneBg.getHeight() * 0.05D);
			milestone.setX(milestoneBg.getX());
			milestone.setLineStyle(32);
			milestone.setLineStyle(3);
			milestone.setClipChildren(false);
		} else {
			// The STANDARD format puts the icon on top, centred at first, with a thinner strip at
			// 30% of the bar height aligned to the icon's bottom edge. All three strip pieces use
			// the left piece's height to compute their y.
			double bgHeight = barHeight * 0.3D;
			ViewWidget icon = factory.createImage("challenges_game_icon");
			container.addChild(icon);
			icon.setSize((icon.getWidth() / icon.getHeight()) * iconSize, iconSize);
			icon.setX(container.getWidth() / 2.0D - icon.getWidth() / 2.0D);
			IImageViewWidget leftBg = factory.createImage("lobby_level_bg_left");
			container.addChild(leftBg);
			leftBg.setTag(IMAGE_CHALLENGES_BACKGROUND_LEFT);
			leftBg.setSize((leftBg.getWidth() / leftBg.getHeight()) * bgHeight, bgHeight);
			leftBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			leftBg.setY(icon.getBottom() - leftBg.getHeight());
			leftBg.setX(0.25D * padding);
			IImageViewWidget middleBg = factory.createImage("lobby_level_bg_middle");
			container.addChild(middleBg);
			middleBg.setTag(IMAGE_CHALLENGES_BACKGROUND_MIDDLE);
			middleBg.setSize(container.getWidth() - leftBg.getWidth() * 2.0D - padding, bgHeight);
			middleBg.setX(leftBg.getRight());
			middleBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			middleBg.setY(icon.getBottom() - leftBg.getHeight());
			// Once the strip exists, the icon moves from the container's centre to 10% into the
			// middle piece.
			icon.setX(middleBg.getX() + middleBg.getWidth() * 0.1D);
			IImageViewWidget rightBg = factory.createImage("lobby_level_bg_right");
			container.addChild(rightBg);
			rightBg.setTag(IMAGE_CHALLENGES_BACKGROUND_RIGHT);
			rightBg.setSize((rightBg.getWidth() / rightBg.getHeight()) * bgHeight, bgHeight);
			rightBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			rightBg.setY(icon.getBottom() - leftBg.getHeight());
			rightBg.setX(middleBg.getRight());
			TextStyleRenderer firstValue = factory.createTextWidget();
			container.addChild(firstValue);
			UiStyle.applyTextStyle(firstValue, challengeFontSize, challengeFontWeight, TextEffect.HIGHLIGHT);
			firstValue.setShadow(-300871407, 1.0F, 1.0F, 6.0F);
			firstValue.setTag(UserBar.LABEL_CHALLENGE_VALUE_1);
			// In this layout the value labels are 90% of the middle width plus twice the left
			// width, roughly the whole strip, indented by 5% of the middle width from the left
			// piece.
			firstValue.setSize(middleBg.getWidth() * 0.9D + leftBg.getWidth() * 2.0D,
				middleBg.getHeight() * 1.2D);
			firstValue.setY(middleBg.getCenterY() - firstValue.getHeight() / 2.0D);
			firstValue.setX(leftBg.getX() + middleBg.getWidth() * 0.05D);
			firstValue.setLineStyle(32);
			firstValue.setLineStyle(3);
			firstValue.setClipChildren(false);
			TextStyleRenderer secondValue = factory.createTextWidget();
			container.addChild(secondValue);
			UiStyle.applyTextStyle(secondValue, challengeFontSize, challengeFontWeight, TextEffect.HIGHLIGHT);
			secondValue.setShadow(-300871407, 1.0F, 1.0F, 6.0F);
			secondValue.setTag(UserBar.LABEL_CHALLENGE_VALUE_2);
			secondValue.setSize(middleBg.getWidth() * 0.9D + leftBg.getWidth() * 2.0D,
				middleBg.getHeight() * 1.2D);
			secondValue.setY(middleBg.getCenterY() - secondValue.getHeight() / 2.0D);
			secondValue.setX(leftBg.getX() + middleBg.getWidth() * 0.05D);
			secondValue.setLineStyle(32);
			secondValue.setLineStyle(3);
			secondValue.setClipChildren(false);
			IImageViewWidget milestoneBg = factory.createImage("challenge_milestone_game_bg");
			container.addChild(milestoneBg);
			milestoneBg.setSize((milestoneBg.getWidth() / milestoneBg.getHeight()) * middleBg.getHeight() * 1.0D,
				middleBg.getHeight() * 1.0D);
			// This badge is as tall as the strip and straddles its top edge: its y is the strip's
			// y minus half the badge height, and 70% of its width lies left of the strip's right
			// end.
			milestoneBg.setX(rightBg.getRight() - milestoneBg.getWidth() * 0.7D);
			milestoneBg.setY(middleBg.getY() - milestoneBg.getHeight() / 2.0D);
			milestoneBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			TextStyleRenderer milestone = factory.createTextWidget();
			container.addChild(milestone);
			UiStyle.applyTextStyle(milestone, FontSize.NORMAL, FontWeight.BOLD, TextEffect.HIGHLIGHT);
			milestone.setShadow(-300871407, 1.0F, 1.0F, 6.0F);
			milestone.setTag(UserBar.LABEL_CHALLENGE_MILESTONE);
			milestone.setSize(milestoneBg.getWidth(), milestoneBg.getHeight());
			milestone.setY(milestoneBg.getY() - milestoneBg.getHeight() * 0.05D);
			milestone.setX(milestoneBg.getX());
			milestone.setLineStyle(32);
			milestone.setLineStyle(3);
			milestone.setClipChildren(false);
		}

		ButtonWidget challengesButton = factory.createButton();
		container.addChild(challengesButton);
		challengesButton.setTag(UserBar.BUTTON_CHALLENGES);
		UiStyle.applyButtonStyle(challengesButton, 3);
		challengesButton.setHeight(container.getHeight());
		challengesButton.setWidth(container.getWidth());
	}

	/**
	 * Builds the XP bar stack: an orange boosted bar, hidden at first, then the green normal bar
	 * at the same position, the level label over them, the booster layer, the booster percentage
	 * label and a full-size button. Bar and label widths are left to layoutLevelContainer, which
	 * buildRightArea calls next. The percentage label starts visible only if the layout already
	 * reports the booster as active, while the bars and boosterActive start in the non-boosted
	 * state.
	 */
	public final void buildLevel(Container container, WidgetFactory factory, double padding,
		LayoutContext layout) {
		double elemHeight = barHeight * 0.5D;
		boolean boosterOn = Boolean.TRUE.equals(layout.getProperty("property_booster_active"));
		ProgressBarWidget boostedProgress = factory.createProgressBar();
		container.addChild(boostedProgress);
		boostedProgress.setHeight(elemHeight);
		boostedProgress.setTag(UserBar.VALUESELECTOR_XP_PROGRESS_BOOSTED);
		boostedProgress.setPosition(padding, backgroundY);
		ProgressStyle progressStyle = ProgressStyle.ROUNDED_GLASS_SPARKLES;
		UiStyle.applyProgressStyle(boostedProgress, progressStyle, ProgressColor.ORANGE);
		boostedProgress.setVisible(false);
		ProgressBarWidget progress = factory.createProgressBar();
		container.addChild(progress);
		progress.setHeight(elemHeight);
		progress.setTag(UserBar.VALUESELECTOR_XP_PROGRESS);
		progress.setPosition(padding, backgroundY);
		UiStyle.applyProgressStyle(progress, progressStyle, ProgressColor.GREEN);
		TextStyleRenderer levelLabel = factory.createTextWidget();
		container.addChild(levelLabel);
		UiStyle.applyTextStyle(levelLabel, FontSize.LARGE, FontWeight.BOLD,
			TextEffect.HIGHLIGHT);
		levelLabel.setShadow(-300871407, 1.0F, 1.0F, 6.0F);
		levelLabel.setTag(UserBar.LABEL_CURRENT_LEVEL);
		levelLabel.setHeight(progress.getHeight());
		levelLabel.setPosition(padding, progress.getY());
		levelLabel.setLineStyle(32);
		levelLabel.setLineStyle(3);
		levelLabel.setClipChildren(false);
		// The booster animation is created fresh here and kept in boosterAnimation for the
		// handlers. The layer starts hidden, and only the 0 to 0 range is played at build time.
		boosterAnimation = PopupFactory.createBoosterAnimation(getActivity());
		LayerWidget boosterWidget = factory.createLayer();
		container.addChild(boosterWidget);
		boosterWidget.setId(ANIM_BOOSTER);
		boosterWidget.setVisible(false);
		// The layer is 2.5 half-bar heights wide and as tall as the container. It is shifted left
		// of the bar's start by 40% of its width and raised so that 55% of its height lies above
		// the bar's centre.
		boosterWidget.setSize(elemHeight * 2.5D, container.getHeight());
		boosterWidget.setPosition(progress.getX() - boosterWidget.getWidth() * 0.4D,
			progress.getCenterY() - boosterWidget.getHeight() * 0.55D);
		boosterWidget.setAnimation(boosterAnimation);
		boosterAnimation.playRange(0, 0, false);
		TextStyleRenderer percentage = getDisplayManager().createTextWidget();
		container.addChild(percentage);
		percentage.setTag(UserBar.LABEL_BOOSTER_PERCENTAGE);
		percentage.setWidth(boosterWidget.getWidth());
		percentage.setHeight(boosterWidget.getHeight() / 4.0D);
		percentage.setLineStyle(32);
		percentage.setLineStyle(3);
		UiStyle.applyTextStyle(percentage, FontSize.XSMALL, FontWeight.BOLD);
		percentage.setAlignment(1);
		percentage.newLine();
		// The percentage label is placed with gravity at the layer's horizontal centre, 70% of the
		// way down the layer.
		percentage.layoutWithGravity(boosterWidget.getCenterX(), boosterWidget.getY()
			+ boosterWidget.getHeight() * 0.7D, 35);
		percentage.setShadow(1342177280, -1.0F, -1.0F, 1.0F);
		percentage.setVisible(boosterOn);
		ButtonWidget levelButton = factory.createButton();
		container.addChild(levelButton);
		levelButton.setTag(UserBar.BUTTON_CURRENT_LEVEL);
		UiStyle.applyButtonStyle(levelButton, 3);
		levelButton.setX(padding);
		levelButton.setHeight(barHeight);
		levelButton.setWidth(container.getWidth());
	}

	/**
	 * Fills the space left of the shop button. The area ends at rightEdge, the buy button's x plus
	 * buttonOverlap, so it reaches under the button; in game its width is rightEdge minus the
	 * close button's right edge, for example 450 - 70 = 380. In game it holds races and challenges
	 * side by side, each 46.5% of the area, plus a full-width balance container that stays hidden
	 * until property_show_balance_in_game shows it. In the lobby it holds an optional home
	 * checkbox, then VIP and balance.
	 */
	public final void buildLeftArea(Container wrapper, ViewWidget buyButton) {
		WidgetFactory factory = getDisplayManager();
		Dimension homeSize = factory.getImageSize("userbar_button_home_normal");
		double width = wrapper.getWidth();
		double height = wrapper.getHeight();
		double rightEdge = buyButton.getX() + buttonOverlap;
		if (gameInfo != null) {
			ButtonWidget closeButton = factory.createButton();
			wrapper.addChild(closeButton);
			closeButton.setTag(UserBar.BUTTON_CLOSE_GAME);
			closeButton.setBackgroundImages("userbar_button_home_normal",
				"userbar_button_home_pressed", "userbar_button_home_disabled");
			closeButton.setSize((homeSize.width / homeSize.height) * iconSize, iconSize);
			closeButton.setX(horizontalMargin);
			closeButton.setY(topMargin);
			Container area = factory.createFrameContainer(width
				- closeButton.getRight() - (width - rightEdge), height);
			wrapper.addChild(area);
			area.setX(closeButton.getRight());
			double halfWidth = area.getWidth() * 0.93D / 2.0D;
			Container races = factory.createFrameContainer(halfWidth, height);
			area.addChild(races);
			races.setTag(CONTAINER_RACES);
			races.setY(topMargin);
			buildRaces(races, factory, area.getWidth() * 0.08D);
			double racesRight = races.getRight();
			Container challenges = factory.createFrameContainer(halfWidth, height);
			area.addChild(challenges);
			challenges.setTag(CONTAINER_CHALLENGES);
			challenges.setY(topMargin);
			challenges.setX(racesRight);
			buildChallenges(challenges, factory, area.getWidth() * 0.06D);
			Container balance = factory.createFrameContainer(area.getWidth(), height);
			area.addChild(balance);
			balance.setTag(CONTAINER_BALANCE);
			buildBalance(balance, factory, area.getWidth() * 0.05D);
			balance.setVisible(false);
		} else {
			double homeRight;
			// Every app type except MARKENAPP gets a home checkbox; for MARKENAPP the area starts
			// at x 0.
			if (getActivity().getAppSettings().getAppType() != AppType.MARKENAPP) {
				Container home = factory.createFrameContainer((homeSize.width / homeSize.height) * iconSize,
					iconSize);
				wrapper.addChild(home);
				home.setPosition(wrapper.getHeight() / 2.0D - home.getWidth() / 2.0D, topMargin);
				homeRight = home.getRight();
				CheckboxWidget homeCheckbox = factory.createCheckbox();
				home.addChild(homeCheckbox);
				homeCheckbox.setTag(UserBar.CHECKBOX_HOME);
				homeCheckbox.setImage("userbar_button_home_normal",
					"userbar_button_home_pressed", 3);
				homeCheckbox.setSize(home.getWidth(), home.getHeight());
			} else {
				homeRight = 0.0D;
			}

			Container area = factory.createFrameContainer(width - homeRight
				- (width - rightEdge), height);
			wrapper.addChild(area);
			area.setX(homeRight);
			// The VIP container keeps the aspect of the userbar_vip_bg image at iconSize height,
			// and the balance container takes the rest of the area to its right.
			Dimension vipSize = factory.createImage("userbar_vip_bg").getSize();
			Container vip = factory.createFrameContainer(
				(vipSize.width / vipSize.height) * iconSize, iconSize);
			area.addChild(vip);
			vip.setX(area.getWidth() * 0.03D);
			vip.setTag(CONTAINER_VIP);
			vip.setY(topMargin);
			buildVip(vip, factory);
			Container balance = factory.createFrameContainer(area
				.getWidth() - vip.getRight(), height);
			area.addChild(balance);
			balance.setX(vip.getRight());
			buildBalance(balance, factory, area.getWidth() * 0.05D);
		}
	}

	/**
	 * An empty layer covering the whole wrapper, tagged for later lookup; nothing in this method
	 * gives it content.
	 */
	public final void buildLevelUpAnimation(Container wrapper) {
		ViewWidget animation = getDisplayManager().createLayer();
		wrapper.addChild(animation);
		animation.setBounds(new Bounds2(0.0D, 0.0D, wrapper.getWidth(), wrapper.getHeight()));
		animation.setTag(ANIMATION_LEVEL_UP);
	}

	/**
	 * Builds the centre of the bar and returns the big buy button that the side areas measure
	 * from. The promo images are chosen when a CoinShopComponent is registered and the push client
	 * has a current entry. The big button keeps its image aspect at bar height and is centred
	 * together with its label. The hidden deal container holds the small buy button with the timed
	 * coin pack to its right.
	 */
	public final ButtonWidget buildShopButton(Container wrapper) {
		WidgetFactory factory = getDisplayManager();
		CoinShopComponent coinShop = (CoinShopComponent) getActivity()
			.getComponentRegistry().getComponent(CoinShopComponent.COMPONENT_KEY);
		boolean timedCoinShop = false;
		if (coinShop != null && getActivity().getPushClient().getCurrent() != null) {
			timedCoinShop = true;
		}

		Vector<String> bigImages = getBigButtonImages(timedCoinShop);
		ButtonWidget buyBig = factory.createButton();
		wrapper.addChild(buyBig);
		buyBig.setTag(UserBar.BUTTON_BUY_BIG);
		buyBig.setBackgroundImages(bigImages.get(0), bigImages.get(1), null);
		// Keeps the image's aspect ratio at bar height; for example, a 200 by 100 image with
		// barHeight 60 becomes 120 by 60.
		buyBig.setSize((buyBig.getWidth() / buyBig.getHeight()) * barHeight, barHeight);
		buyBig.layoutWithGravity(wrapper.getCenterX(), 0.0D, 3);
		TextStyleRenderer shopBigLabel = factory.createTextWidget();
		shopBigLabel.setTag(UserBar.LABEL_SHOP_BIG);
		wrapper.addChild(shopBigLabel);
		shopBigLabel.setSize(buyBig.getWidth(), buyBig.getHeight() * 0.5D);
		shopBigLabel.setTextColor2(UiStyle.getTextColor(TextStyle.BUTTON));
		shopBigLabel.setFont(UiStyle.getFontName(FontWeight.BOLD),
			UiStyle.getFontSize(FontSize.XLARGE));
		shopBigLabel.setShadow(-16777216, -1.0F, -1.0F, 1.0F);
		shopBigLabel.setLineStyle(3);
		shopBigLabel.layoutWithGravity(wrapper.getCenterX(), 0.0D, 3);
		// y is the button centre minus 0.6 of the label height, which puts the label's centre one
		// tenth of its height above the button's centre.
		shopBigLabel.setY(buyBig.getCenterY() - shopBigLabel.getHeight() * 0.6D);
		Container deal = factory.createFrameContainer(wrapper.getWidth(), barHeight);
		wrapper.addChild(deal);
		deal.setTag(CONTAINER_DEAL);
		deal.setVisible(false);
		Vector<String> smallImages = getSmallButtonImages(timedCoinShop);
		ButtonWidget buySmall = factory.createButton();
		deal.addChild(buySmall);
		buySmall.setTag(UserBar.BUTTON_BUY_SMALL);
		buySmall.setBackgroundImages(smallImages.get(0), smallImages.get(1), null);
		buySmall.setSize((buySmall.getWidth() / buySmall.getHeight()) * barHeight, barHeight);
		TextStyleRenderer shopSmallLabel = factory.createTextWidget();
		shopSmallLabel.setTag(UserBar.LABEL_SHOP_SMALL);
		deal.addChild(shopSmallLabel);
		shopSmallLabel.setSize(buySmall.getWidth() - buySmall.getWidth() * 0.25D,
			buySmall.getHeight() * 0.5D);
		shopSmallLabel.setTextColor2(UiStyle.getTextColor(TextStyle.BUTTON));
		shopSmallLabel.setFont(UiStyle.getFontName(FontWeight.BOLD),
			UiStyle.getFontSize(FontSize.XLARGE));
		shopSmallLabel.newLine();
		shopSmallLabel.setShadow(-16777216, -1.0F, -1.0F, 1.0F);
		shopSmallLabel.setLineStyle(3);
		shopSmallLabel.setLineStyle(32);
		shopSmallLabel.setX(buySmall.getWidth() * 0.28D);
		shopSmallLabel.setY(buySmall.getCenterY() - shopSmallLabel.getHeight() * 0.6D);
		shopSmallLabel.setAlignment(1);
		Container timedCoinPack = factory.createFrameContainer(buyBig.getWidth() / 2.0D,
			buyBig.getHeight());
		deal.addChild(timedCoinPack);
		timedCoinPack.setTag(CONTAINER_TIMED_COINPACK);
		timedCoinPack.setX(buySmall.getWidth());
		buildDeal(timedCoinPack, factory);
		// The deal container is narrowed to the small button plus the timed pack, even though it
		// was created as wide as the wrapper, and centred over the big button.
		deal.setWidth(buySmall.getWidth() + timedCoinPack.getWidth());
		deal.layoutWithGravity(wrapper.getCenterX(), 0.0D, 3);
		// Raising the widgets in this order leaves the deal container above both the big button
		// and its label.
		bringAllToFront(buyBig, shopBigLabel, deal);
		return buyBig;
	}

	/**
	 * Uses the same two layouts as buildChallenges, with a single race label instead of the value
	 * pair and milestone. The non-STANDARD layout puts middle and right pieces at backgroundY,
	 * with the icon at 80% of iconSize centred on the middle piece's left edge; the middle here is
	 * narrower by 1.8 padding rather than 2.2. The STANDARD layout puts the icon on top at 10% of
	 * iconSize and a strip ending at y iconSize, with the label spanning the strip.
	 */
	public final void buildRaces(Container container, WidgetFactory factory,
		double padding) {
		double elemHeight = barHeight * 0.5D;
		if (getActivity().getDevice().getScreenFormat() != ScreenFormat.STANDARD) {
			IImageViewWidget rightBg = factory.createImage("lobby_level_bg_right");
			container.addChild(rightBg);
			rightBg.setSize((rightBg.getWidth() / rightBg.getHeight()) * elemHeight,
				elemHeight);
			rightBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			rightBg.setY(backgroundY);
			IImageViewWidget middleBg = factory.createImage("lobby_level_bg_middle");
			container.addChild(middleBg);
			middleBg.setSize(container.getWidth() - rightBg.getWidth() - 1.8D * padding,
				elemHeight);
			middleBg.setX(1.4D * padding);
			middleBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			middleBg.setY(backgroundY);
			rightBg.setX(middleBg.getRight());
			ViewWidget icnRaces = factory.createImage("races_game_icon");
			container.addChild(icnRaces);
			icnRaces.setTag(IMAGE_RACES_ICON);
			icnRaces.setSize((icnRaces.getWidth() / icnRaces.getHeight()) * iconSize * 0.8D,
				iconSize * 0.8D);
			icnRaces.setX(middleBg.getX() - icnRaces.getWidth() / 2.0D);
			icnRaces.setY(middleBg.getCenterY() - icnRaces.getHeight() / 2.0D);
			TextStyleRenderer raceLabel = factory.createTextWidget();
			container.addChild(raceLabel);
			UiStyle.applyTextStyle(raceLabel, FontSize.LARGE, FontWeight.BOLD,
				TextEffect.HIGHLIGHT);
			raceLabel.setShadow(-300871407, 1.0F, 1.0F, 6.0F);
			raceLabel.setTag(UserBar.LABEL_RACE_ACTIVE);
			raceLabel.setSize(middleBg.getWidth(), middleBg.getHeight() * 1.2D);
			raceLabel.setY(middleBg.getCenterY() - raceLabel.getHeight() / 2.0D);
			raceLabel.setX(middleBg.getX() + rightBg.getWidth());
			raceLabel.setLineStyle(32);
			raceLabel.setLineStyle(3);
			raceLabel.setClipChildren(false);
		} else {
			double bgHeight = barHeight * 0.3D;
			ViewWidget imgRacesGameIcon = factory.createImage("races_game_icon");
			container.addChild(imgRacesGameIcon);
			imgRacesGameIcon.setTag(IMAGE_RACES_ICON);
			imgRacesGameIcon.setSize((imgRacesGameIcon.getWidth() / imgRacesGameIcon.getHeight())
				* iconSize * 0.8D, iconSize * 0.8D);
			imgRacesGameIcon.setY(iconSize * 0.1D);
			imgRacesGameIcon.setX(container.getWidth() / 2.0D - imgRacesGameIcon.getWidth() / 2.0D);
			IImageViewWidget leftBg = factory.createImage("lobby_level_bg_left");
			container.addChild(leftBg);
			leftBg.setSize((leftBg.getWidth() / leftBg.getHeight()) * bgHeight, bgHeight);
			leftBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			leftBg.setY(iconSize - leftBg.getHeight());
			leftBg.setX(0.5D * padding);
			IImageViewWidget middleBg = factory.createImage("lobby_level_bg_middle");
			container.addChild(middleBg);
			middleBg.setSize(container.getWidth() - leftBg.getWidth() * 2.0D - padding,
				bgHeight);
			middleBg.setX(leftBg.getRight());
			middleBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			middleBg.setY(iconSize - leftBg.getHeight());
			IImageViewWidget rightBg = factory.createImage("lobby_level_bg_right");
			container.addChild(rightBg);
			rightBg.setSize((rightBg.getWidth() / rightBg.getHeight()) * bgHeight, bgHeight);
			rightBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			rightBg.setY(iconSize - leftBg.getHeight());
			rightBg.setX(middleBg.getRight());
			TextStyleRenderer raceLabel = factory.createTextWidget();
			container.addChild(raceLabel);
			UiStyle.applyTextStyle(raceLabel, FontSize.NORMAL, FontWeight.BOLD,
				TextEffect.HIGHLIGHT);
			raceLabel.setShadow(-300871407, 1.0F, 1.0F, 6.0F);
			raceLabel.setTag(UserBar.LABEL_RACE_ACTIVE);
			raceLabel.setSize(middleBg.getWidth() + leftBg.getWidth() * 2.0D,
				middleBg.getHeight() * 1.2D);
			raceLabel.setLineStyle(3);
			raceLabel.setLineStyle(32);
			raceLabel.setY(middleBg.getCenterY() - raceLabel.getHeight() / 2.0D);
			raceLabel.setX(leftBg.getX());
			raceLabel.setClipChildren(false);
		}

		ButtonWidget racesButton = factory.createButton();
		container.addChild(racesButton);
		racesButton.setTag(UserBar.BUTTON_RACES);
		UiStyle.applyButtonStyle(racesButton, 3);
		racesButton.setHeight(container.getHeight());
		racesButton.setWidth(container.getWidth());
	}

	/**
	 * Builds the area right of the shop button, from buttonOverlap before the button's right edge
	 * to the wrapper's end. Settings sits at its right edge, and in game a VIP container goes just
	 * left of it. The level container's width is the x of the rightmost item it must stop at
	 * (settings in the lobby, VIP in game), as computed by computeXOffset. progressPadding is
	 * assigned inline in the buildLevel call, before layoutLevelContainer reads it.
	 */
	public final void buildRightArea(Container wrapper, ViewWidget buyButton,
		LayoutContext layout) {
		WidgetFactory factory = getDisplayManager();
		double areaX = buyButton.getRight() - buttonOverlap;
		Container rightArea = factory.createFrameContainer(wrapper.getWidth() - areaX,
			wrapper.getHeight());
		wrapper.addChild(rightArea);
		rightArea.setTag(CONTAINER_RIGHT_AREA);
		rightArea.setX(areaX);
		Dimension menuSize = factory.getImageSize("userbar_button_menu_normal");
		ButtonWidget settingsButton = factory.createButton();
		rightArea.addChild(settingsButton);
		int settingsId = UserBar.BUTTON_SETTINGS;
		settingsButton.setTag(settingsId);
		settingsButton.setBackgroundImages("userbar_button_menu_normal",
			"userbar_button_menu_pressed", null);
		settingsButton.setSize((menuSize.width / menuSize.height) * iconSize, iconSize);
		settingsButton.setX(rightArea.getWidth() - settingsButton.getWidth() - horizontalMargin);
		settingsButton.setY(topMargin);
		double levelWidth = computeXOffset(wrapper, rightArea, buyButton, settingsId);
		if (gameInfo != null) {
			Dimension vipSize = factory.createImage("userbar_vip_bg").getSize();
			Container vip = factory.createFrameContainer(
				(vipSize.width / vipSize.height) * iconSize, iconSize);
			rightArea.addChild(vip);
			// VIP sits left of settings, separated by a gap of 2% of the area width.
			vip.setX(settingsButton.getX() - vip.getWidth() - rightArea.getWidth() * 0.02D);
			vip.setTag(CONTAINER_VIP);
			vip.setY(topMargin);
			buildVip(vip, factory);
			levelWidth = computeXOffset(wrapper, rightArea, buyButton, CONTAINER_VIP);
		}

		Container level = factory.createFrameContainer(levelWidth, wrapper.getHeight());
		rightArea.addChild(level);
		level.setClipChildren(false);
		level.setTag(CONTAINER_LEVEL);
		buildLevel(level, factory, progressPadding = 0.08D * rightArea.getWidth(), layout);
		layoutLevelContainer(rightArea, level, buyButton, levelWidth);
	}

	/**
	 * Builds the timed deal inside its container: the deal button, an animation layer and a hidden
	 * button that both take the button's bounds, a deal label, and a duration label below it.
	 * durationLabelWidth is recorded here for the later resize in onTextChanged.
	 */
	public final void buildDeal(Container container, WidgetFactory factory) {
		Vector<String> images = getDealButtonImages();
		ButtonWidget dealButton = factory.createButton();
		container.addChild(dealButton);
		dealButton.setTag(UserBar.BUTTON_DEAL);
		dealButton.setBackgroundImages(images.get(0), images.get(1), null);
		dealButton.setSize((dealButton.getWidth() / dealButton.getHeight()) * barHeight, barHeight);
		ViewWidget dealAnimation = factory.createLayer();
		container.addChild(dealAnimation);
		dealAnimation.setTag(ANIM_DEAL);
		dealAnimation.setBounds(dealButton.getBounds());
		dealAnimation.setVisible(false);
		TextStyleRenderer dealLabel = factory.createTextWidget();
		container.addChild(dealLabel);
		UiStyle.applyTextStyle(dealLabel, FontSize.XLARGE, FontWeight.BOLD);
		dealLabel.setTag(UserBar.LABEL_DEAL);
		dealLabel.newLine();
		dealLabel.setTextColor2(Color.BLACK);
		dealLabel.setShadow(-1, 1.0F, 1.0F, 1.0F);
		dealLabel.setSize(dealButton.getWidth() - dealButton.getWidth() * 0.25D,
			dealLabel.getLineHeight());
		// The deal label's bottom sits at the container's vertical middle, and the duration label
		// starts at that bottom.
		dealLabel.setY(container.getHeight() / 2.0D - dealLabel.getHeight());
		dealLabel.setLineStyle(3);
		dealLabel.setLineStyle(48);
		dealLabel.setAlignment(1);
		TextStyleRenderer durationLabel = factory.createTextWidget();
		container.addChild(durationLabel);
		UiStyle.applyTextStyle(durationLabel, FontSize.NORMAL, FontWeight.BOLD);
		durationLabel.setTag(UserBar.LABEL_DURATION);
		durationLabel.setShadow(-16777216, -1.0F, -1.0F, 1.0F);
		durationLabelWidth = dealButton.getWidth() * 0.75D;
		durationLabel.setSize(durationLabelWidth, durationLabel.getLineHeight());
		durationLabel.setY(dealLabel.getBottom());
		durationLabel.setLineStyle(3);
		durationLabel.setLineStyle(16);
		ButtonWidget hiddenButton = factory.createButton();
		container.addChild(hiddenButton);
		hiddenButton.setTag(UserBar.BUTTON_HIDDEN_DEAL_BUTTON);
		UiStyle.applyButtonStyle(hiddenButton, 3);
		hiddenButton.setBounds(dealButton.getBounds());
	}

	public final void buildVip(Container container, WidgetFactory factory) {
		ViewWidget background = factory.createImage("userbar_vip_bg");
		container.addChild(background);
		background.setSize(container.getWidth(), container.getHeight());
		AppStateRouter router = (AppStateRouter) getActivity().getComponentRegistry()
			.getComponent(AppStateRouter.COMPONENT_KEY);
		VipUtils.addVipBadges(factory, container, router.getSessionModel()
			.getVipStatus(), UserBar.BUTTON_VIP,
			UserBar.VALUESELECTOR_VIP_PROGRESS);
	}

	/**
	 * Returns the normal and pressed image names in that order; callers read index 0 and 1.
	 */
	public final Vector<String> getDealButtonImages() {
		Vector<String> images = new Vector<>(2);
		images.add("btn_deal_lobby_normal");
		images.add("btn_deal_lobby_normal" + "_pressed");
		return images;
	}

	/**
	 * promo picks the promo image family, and the pressed name is the normal name plus _pressed;
	 * getSmallButtonImages follows the same pattern for the half-width images.
	 */
	public final Vector<String> getBigButtonImages(boolean promo) {
		String name;
		if (promo) {
			name = "btn_shop_promo_nodeal";
		} else {
			name = "btn_shop_nopromo_nodeal";
		}

		Vector<String> images = new Vector<>(2);
		images.add(name);
		images.add(name + "_pressed");
		return images;
	}

	public final Vector<String> getSmallButtonImages(boolean promo) {
		String name;
		if (promo) {
			name = "btn_shop_promo_half";
		} else {
			name = "btn_shop_nopromo_half";
		}

		Vector<String> images = new Vector<>(2);
		images.add(name);
		images.add(name + "_pressed");
		return images;
	}

	/**
	 * Returns the width available to the level container inside the right area. With a positive
	 * anchor id it equals the anchor's x within the right area, since width - (width - x) is x,
	 * and a missing anchor gives 0. With an anchorId of 0 or less it is the wrapper width minus
	 * the right area's start, for example 1000 - (620 - 40) = 420 for a button ending at 620 with
	 * an overlap of 40. Any null widget returns 0.
	 */
	public final double computeXOffset(ViewWidget wrapper, ViewWidget rightArea,
		ViewWidget buyButton, int anchorId) {
		double offset = 0.0D;
		if (wrapper != null && rightArea != null && buyButton != null) {
			double areaX = buyButton.getRight() - buttonOverlap;
			if (anchorId > 0) {
				ViewWidget anchor = rightArea.findByTag(anchorId);
				double anchorX = anchor != null ? anchor.getX() : offset;
				offset = rightArea.getWidth() - (rightArea.getWidth() - anchorX);
			} else {
				offset = wrapper.getWidth() - areaX;
			}

			return offset;
		} else {
			return 0.0D;
		}
	}

	/**
	 * Posts a full show of the booster animation, whose completion callback calls finish on the
	 * same animation. Like playBoosterLoop, it does nothing without a root, the tagged layer or
	 * the shared animation.
	 */
	public final void restartBoosterAnimation() {
		if (getRootWidget() != null) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					LayerWidget animation = (LayerWidget) ViewFinder
						.find(LobbyLevelBar.this.getRootWidget(), ANIM_BOOSTER);
					if (boosterAnimation != null && animation != null) {
						boosterAnimation.show(new Runnable() {
							@Override
							public void run() {
								boosterAnimation.finish();
							}
						});
					}
				}
			});
		}
	}

}
