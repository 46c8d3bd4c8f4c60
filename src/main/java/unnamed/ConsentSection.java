/*
 * Builds a vertical consent layout of terms, newsletter, profiling and tracking sections, then
 * adjusts it in place as parts of it show or hide. createWidget first measures sizes into the
 * public fields. buildSection then creates one tagged frame container for each section the page
 * has and calls the matching build method, which records that section's height in its offset
 * field, and stacks the containers with a margin between them. Later, visibility callbacks find
 * containers by tag, fade the changed part and shift the containers below it, while text callbacks
 * reload the accept or decline icon beside a decision date. So the measure fields must be set
 * before any builder runs, and the offset and visibility fields carry state from building into the
 * callbacks.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import unnamed.ConsentDefinitions.ConsentKind;

import java.util.Vector;

public class ConsentSection extends ViewBuilderAttacher {

    /**
     * Background shared by each section's inner box, each option button and each legal item.
     */
    private static final int CONTAINER_BACKGROUND_COLOR = 0x22FFFFFF;
    /**
     * Duration passed to both fadeIn and fadeOut in animateVisibility.
     */
    private static final float DEFAULT_ANIMATION_DURATION = 0.2f;
    /**
     * Colour of the thin rule that addDivider draws between sections.
     */
    private static final int SEPARATOR_LINE_COLOR = 0xAAFFFFFF;

    public static final int CONTAINER_PARENT = IdGenerator.nextId();
    /**
     * Tags for the four decision icons, taken from IdGenerator when the class initializes, so
     * onTextChanged can find each icon again through the root widget.
     */
    private static final int ICON_TERMS_GTC_DATE = IdGenerator.nextId();
    private static final int ICON_TERMS_DPP_DATE = IdGenerator.nextId();
    private static final int ICON_NEWSLETTER_DATE = IdGenerator.nextId();
    private static final int ICON_PROFILING_DATE = IdGenerator.nextId();

    private static final boolean SHOW_BOUNDS = false;

    /**
     * Measurements set by createWidget from UiStyle and from image and button sizes; every builder
     * below reads them, so they stay zero until createWidget has run.
     */
    public double checkboxSize;
    public double buttonHeight;
    public double rowHeight;
    public double margin;
    public double dividerHeight;

    /**
     * Height of each section as its build method computes it; buildSection copies each into its
     * container's height, and the callbacks reuse profilingOffset (through computeProfilingOffset)
     * and trackingOffset later.
     */
    public double termsOffset;
    public double newsletterOffset;
    public double profilingOffset;
    public double trackingOffset;

    /**
     * Last known visibility of the two benefits containers, first read from the built widgets in
     * buildSection; onVisibilityChanged compares against them, and computeProfilingOffset reads
     * the profiling one.
     */
    public boolean newsletterBenefitsVisible;
    public boolean profilingBenefitsVisible;

    /**
     * Last reported visibility of the validation error label, stored without a change check and
     * read only by computeProfilingOffset.
     */
    public boolean validationErrorVisible;

    @Override
    public void onTextChanged(LayoutContext context, int labelId, String text) {
        // Only the four decision date labels matter here: each reloads the icon tagged for its
        // row, GTC and DPP both resolve their image from the TERMS consent, and any other id or a
        // missing root widget does nothing.
        ViewWidget rootWidget = getRootWidget();
        if (rootWidget != null) {
            if (labelId == GdprConsentPage.LABEL_TERMS_GTC_DATE) {
                loadIconImage(rootWidget.findByTag(ICON_TERMS_GTC_DATE), ConsentKind.TERMS);
            } else if (labelId == GdprConsentPage.LABEL_TERMS_DPP_DATE) {
                loadIconImage(rootWidget.findByTag(ICON_TERMS_DPP_DATE), ConsentKind.TERMS);
            } else if (labelId == GdprConsentPage.LABEL_NEWSLETTER_DATE) {
                loadIconImage(rootWidget.findByTag(ICON_NEWSLETTER_DATE), ConsentKind.NEWSLETTER);
            } else if (labelId == GdprConsentPage.LABEL_PROFILING_DATE) {
                loadIconImage(rootWidget.findByTag(ICON_PROFILING_DATE), ConsentKind.PROFILING);
            }
        }
    }

    @Override
    public void onVisibilityChanged(LayoutContext context, int id, boolean visible) {
        ViewWidget rootWidget = getRootWidget();
        if (rootWidget != null) {
            // The new value must differ from the stored flag, so a repeated event with the same
            // value cannot shift the containers below a second time.
            if (id == GdprConsentPage.CONTAINER_NEWSLETTER_BENEFITS && newsletterBenefitsVisible != visible) {
                newsletterBenefitsVisible = visible;
                // NO auto-animation, we animate manually from here
                ViewWidget benefitsContainer = rootWidget.findByTag(GdprConsentPage.CONTAINER_NEWSLETTER_BENEFITS);
                if (benefitsContainer != null) {
                    animateVisibility(benefitsContainer, visible);
                }

                ViewWidget profilingContainer = rootWidget.findByTag(GdprConsentPage.CONTAINER_PROFILING);
                if (profilingContainer != null && benefitsContainer != null) {
                    double benefitsHeight = benefitsContainer.getHeight();

                    // Dynamically move profiling section below the newsletter benefits
                    double offset = benefitsHeight + margin * 0.5;
                    // The shift is the benefits height plus half a margin, downwards when shown
                    // and upwards when hidden: with benefits 80 high and a margin of 10, profiling
                    // moves by 85 or by -85.
                    if (!visible) {
                        offset = -offset;
                    }

                    // Y is moved relative to its current value, so shows and hides must alternate
                    // for it to return to its start; the flag guard above keeps them paired.
                    profilingContainer.setY(profilingContainer.getY() + offset);
                    profilingContainer.requestLayout();
                }

                // Tracking lies below profiling and moves by the same amount, which keeps the gap
                // between the two sections.
                ViewWidget trackingContainer = rootWidget.findByTag(GdprConsentPage.CONTAINER_TRACKING);
                if (trackingContainer != null && benefitsContainer != null) {
                    double benefitsHeight = benefitsContainer.getHeight();

                    // Dynamically move tracking section below the newsletter benefits
                    double offset = benefitsHeight + margin * 0.5;
                    if (!visible) {
                        offset = -offset;
                    }

                    trackingContainer.setY(trackingContainer.getY() + offset);
                    trackingContainer.requestLayout();
                }
            } else if (id == GdprConsentPage.CONTAINER_PROFILING_BENEFITS && profilingBenefitsVisible != visible) {
                profilingBenefitsVisible = visible;
                // NO auto-animation, we animate manually from here

                ViewWidget profilingContainer = rootWidget.findByTag(GdprConsentPage.CONTAINER_PROFILING);
                ViewWidget benefitsContainer = rootWidget.findByTag(GdprConsentPage.CONTAINER_PROFILING_BENEFITS);

                if (benefitsContainer != null) {
                    animateVisibility(benefitsContainer, visible);
                }

                // Here the profiling container's height changes rather than its Y, because these
                // benefits sit inside the profiling section; computeProfilingOffset derives the
                // height from the stored profilingOffset and the flag set just above.
                if (profilingContainer != null) {
                    // compute new height
                    profilingContainer.setHeight(computeProfilingOffset());
                    profilingContainer.requestLayout();
                }

                ViewWidget trackingContainer = rootWidget.findByTag(GdprConsentPage.CONTAINER_TRACKING);
                // Tracking then moves by the benefits height plus half a margin, the same rule as
                // in the newsletter branch.
                if (trackingContainer != null && benefitsContainer != null) {
                    double benefitsHeight = benefitsContainer.getHeight();

                    // Dynamically move tracking section below the profiling benefits
                    double offset = benefitsHeight + margin * 0.5;
                    if (!visible) {
                        offset = -offset;
                    }

                    trackingContainer.setY(trackingContainer.getY() + offset);
                    trackingContainer.requestLayout();
                }
            } else if (id == GdprConsentPage.CONTAINER_TRACKING) {
                // A tracking event restores the tracking container to the height
                // buildTrackingSection recorded, without moving it.
                ViewWidget trackingContainer = rootWidget.findByTag(GdprConsentPage.CONTAINER_TRACKING);
                if (trackingContainer != null) {
                    trackingContainer.setHeight(trackingOffset);
                    trackingContainer.requestLayout();
                }

            } else if (id == GdprConsentPage.LABEL_VALIDATION_ERROR) {
                // Stored before computeProfilingOffset runs below, which reads it to decide
                // whether the error label's height counts.
                validationErrorVisible = visible;

                ViewWidget errorLabel = rootWidget.findByTag(GdprConsentPage.LABEL_VALIDATION_ERROR);
                ViewWidget profilingContainer = rootWidget.findByTag(GdprConsentPage.CONTAINER_PROFILING);

                if (errorLabel != null) {
                    animateVisibility(errorLabel, visible);
                }

                if (profilingContainer != null) {
                    // The old height is kept so tracking moves by exactly the difference: 200
                    // before and 230 after moves it down by 30, and the reverse moves it up by 30.
                    double previousHeight = profilingContainer.getHeight();
                    profilingContainer.setHeight(computeProfilingOffset());
                    profilingContainer.requestLayout();

                    ViewWidget trackingContainer = rootWidget.findByTag(GdprConsentPage.CONTAINER_TRACKING);
                    if (trackingContainer != null) {
                        trackingContainer.setY(trackingContainer.getY() + profilingContainer.getHeight() - previousHeight);
                        trackingContainer.requestLayout();
                    }
                }
            }
        }
    }

    @Override
    public ViewWidget createWidget(Object dataPacket, LayoutContext context, ViewState viewState, ElementAnimator ctx, Bounds2 bounds) {

        // create main container
        WidgetFactory widgetFactory = getDisplayManager();
        Container container = widgetFactory.addContainer(dataPacket);

        // Sizes scale with UiStyle.getScale(): at a scale of 1000 the checkbox text size is 34,
        // the margin 24 and rowHeight 51.
        checkboxSize = UiStyle.getScale() * 0.034f;
        margin = UiStyle.getScale() * 0.024d;

        Dimension imageSize = widgetFactory.getImageSize("generic_checkbox_checked");
        // Rows are at least as tall as the checked-checkbox image: with checkboxSize 34 and a
        // 40-high image, buttonHeight is max(37.4, 40) = 40.
        buttonHeight = Math.max(checkboxSize * 1.1, imageSize.height);

        // A style-9 button is created only to read its height and is never added to a container;
        // addShape gives its buttons the same style 9, so dividerHeight matches the change
        // buttons' height.
        ButtonWidget dummyButton = widgetFactory.createButton();
        dummyButton.setStyle(9);
        dividerHeight = dummyButton.getHeight();
        rowHeight = checkboxSize * 1.5f;

        // Only the first GdprConsentPage among the child states is built; with none, the container
        // comes back empty.
        for (Object childState : viewState.getChildStates()) {
            if (childState instanceof GdprConsentPage) {
                GdprConsentPage consentPage = (GdprConsentPage) childState;
                buildSection(container, consentPage);
                break;
            }
        }

        return container;
    }

    public final ViewWidget buildSection(Container contentContainer, GdprConsentPage dataPacket) {
        double containerWidth = contentContainer.getWidth();
        WidgetFactory widgetFactory = getDisplayManager();

        // Running top of the next section: each present section adds its height plus one margin,
        // and tracking, placed last, adds nothing after itself.
        int offset = 0;
        if (dataPacket.hasTermsState()) {
            Container termsContainer = widgetFactory.createFrameContainer(containerWidth, 0);
            contentContainer.addChild(termsContainer);
            // Each section container is tagged so onVisibilityChanged can find it later through
            // the root widget.
            termsContainer.setTag(GdprConsentPage.CONTAINER_TERMS);

            buildTermsSection(termsContainer, dataPacket);
            // termsOffset is only known once buildTermsSection has run, so the height is set after
            // that call; the other sections follow the same order.
            termsContainer.setHeight(termsOffset);
            termsContainer.setY(offset);
            offset += termsContainer.getHeight() + margin;
        }

        if (dataPacket.hasNewsletterState()) {
            Container newsletterContainer = widgetFactory.createFrameContainer(containerWidth, 0);
            contentContainer.addChild(newsletterContainer);
            newsletterContainer.setTag(GdprConsentPage.CONTAINER_NEWSLETTER);

            buildNewsletterSection(newsletterContainer, dataPacket);
            newsletterContainer.setHeight(newsletterOffset);
            newsletterContainer.setY(offset);
            offset += newsletterContainer.getHeight() + margin;

            ViewWidget newsletterBenefits = newsletterContainer.findByTag(GdprConsentPage.CONTAINER_NEWSLETTER_BENEFITS);
            // The flag starts from the built widget's actual visibility, and starts false when no
            // benefits container is found.
            newsletterBenefitsVisible = newsletterBenefits != null && newsletterBenefits.isVisible();
        }

        if (dataPacket.hasProfilingState()) {
            Container profilingContainer = widgetFactory.createFrameContainer(containerWidth, 0);
            contentContainer.addChild(profilingContainer);
            profilingContainer.setTag(GdprConsentPage.CONTAINER_PROFILING);

            buildProfilingSection(profilingContainer, dataPacket);
            profilingContainer.setHeight(profilingOffset);
            profilingContainer.setY(offset);
            offset += profilingContainer.getHeight() + margin;

            ViewWidget profilingBenefits = profilingContainer.findByTag(GdprConsentPage.CONTAINER_PROFILING_BENEFITS);
            profilingBenefitsVisible = profilingBenefits != null && profilingBenefits.isVisible();
        }

        if (dataPacket.hasTrackingState()) {
            Container trackingContainer = widgetFactory.createFrameContainer(containerWidth, 0);
            contentContainer.addChild(trackingContainer);
            trackingContainer.setTag(GdprConsentPage.CONTAINER_TRACKING);

            buildTrackingSection(trackingContainer, dataPacket);
            trackingContainer.setHeight(trackingOffset);
            trackingContainer.setY(offset);
        }

        return contentContainer;
    }

    public final void layoutOptionButtons(Container parent, Vector<Integer> textLabelIds, int alignment) {
        double totalWidth = parent.getWidth();
        // Splits the width into equal buttons with half a margin between neighbours: width 300,
        // margin 8 and three ids give (300 - 4 * 2) / 3 ≈ 97.3 each. With an empty list the loop
        // adds no buttons.
        double width = (totalWidth - margin * 0.5d * (textLabelIds.size() - 1)) / textLabelIds.size();
        double xOfs = 0;

        for (int i = 0; i < textLabelIds.size(); i++) {
            Container buttonContainer = getDisplayManager().createFrameContainer(width, parent.getHeight());
            parent.addChild(buttonContainer);
            buttonContainer.setX(xOfs);
            buttonContainer.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);

            // Every option button shows the decline image, whatever its label says.
            ViewWidget decisionIcon = getDisplayManager().createImage("generic_decline");
            buttonContainer.addChild(decisionIcon);

            // The icon is at most half of UiStyle's item size and never taller than its button,
            // and it keeps its aspect ratio.
            double targetIconHeight = UiStyle.getItemSize() / 2.0;
            double iconHeight = Math.min(targetIconHeight, buttonContainer.getHeight());
            double aspectRatio = decisionIcon.getWidth() / decisionIcon.getHeight();
            decisionIcon.setSize(aspectRatio * iconHeight, iconHeight);

            decisionIcon.setX(margin / 2);
            decisionIcon.requestLayout();

            int textLabelId = textLabelIds.get(i);

            double labelVerticalCenter = 0;
            double labelLeft = decisionIcon.getX() + decisionIcon.getWidth() + margin / 2d;
            double labelHorizontalMargin = margin/2d;
            // Subtracting three half margins leaves room for the icon's left inset, the gap after
            // the icon and a right inset.
            double labelWidth = buttonContainer.getWidth() - decisionIcon.getWidth() - labelHorizontalMargin * 3d;
            double labelHeight = buttonContainer.getHeight();
            TextWidget label = addLabel(buttonContainer, textLabelId, new Bounds2(labelLeft, labelVerticalCenter, labelWidth, labelHeight));

            // alignment comes from layoutConsentBlock, which uses the same value as the row count
            // for this container's height.
            label.setAlignment(alignment);
            // The next button starts after this one's width plus half a margin, matching the gaps
            // used in the width formula.
            xOfs += buttonContainer.getWidth() + margin / 2d;
        }
    }

    public final ButtonWidget addShape(Container decisionContainer, int id, double x, double y, double width) {
        ButtonWidget shapeWidget = getDisplayManager().createButton();
        UiStyle.applyButtonStyle(shapeWidget, 9);

        decisionContainer.addChild(shapeWidget);
        shapeWidget.setTag(id);
        shapeWidget.setPosition(x, y);
        // The width argument goes to setRadius, and callers read the resulting getWidth to
        // right-align the button.
        shapeWidget.setRadius(width);
        shapeWidget.setMode(1);
        return shapeWidget;
    }

    public final CheckboxWidget addCheckbox(Container parent, int id, Bounds2 bounds) {
        CheckboxWidget buttonWidget = getDisplayManager().createCheckbox();
        parent.addChild(buttonWidget);
        buttonWidget.setTag(id);
        buttonWidget.setBounds(bounds);

        buttonWidget.setImages("generic_checkbox_unchecked", "generic_checkbox_checked", 1);
        buttonWidget.setTextColor(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        // The checkbox text size is checkboxSize itself, narrowed to float.
        buttonWidget.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), (float) checkboxSize);
        return buttonWidget;

    }

    public final Container addDecisionRow(
            Container parent,
            int dateLabelId, int decisionIconId,
            Bounds2 bounds,
            GdprConsentPage dataPacket, ConsentKind consentKind) {

        Container decisionContainer = getDisplayManager().createFrameContainer(bounds.width, bounds.height);
        parent.addChild(decisionContainer);
        decisionContainer.setPosition(bounds.x, bounds.y);

        // The icon image is chosen from the consent state at build time; loadIconImage swaps it
        // later when the date text changes.
        ViewWidget decisionIcon = getDisplayManager().createImage(getDecisionKey(dataPacket, consentKind));
        decisionContainer.addChild(decisionIcon);
        decisionIcon.setTag(decisionIconId);

        double targetIconHeight = UiStyle.getItemSize() / 2.0;
        double iconHeight = Math.min(targetIconHeight, decisionContainer.getHeight());
        double aspectRatio = decisionIcon.getWidth() / decisionIcon.getHeight();
        decisionIcon.setSize(aspectRatio * iconHeight, iconHeight);
        // Worked case: a 40x20 image, item size 60 and a row 50 high give iconHeight 30, width 60
        // and an inset of 15; the icon sits at (15, 10), with the int cast dropping any fraction
        // of the inset, and the label starts at 90.
        double defaultIconMargin = aspectRatio * iconHeight * 0.25d;
        decisionIcon.setPosition((int) defaultIconMargin, (decisionContainer.getHeight() - iconHeight) / 2.0);

        TextWidget labelWidget = getDisplayManager().createTextWidget();
        decisionContainer.addChild(labelWidget);
        UiStyle.applyTextStyle(labelWidget, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        labelWidget.setTag(dateLabelId);
        double labelX = decisionIcon.getX() + decisionIcon.getWidth() + defaultIconMargin;
        labelWidget.setPosition(labelX, 0);
        labelWidget.setSize(decisionContainer.getWidth() - labelX, decisionContainer.getHeight());
        labelWidget.setLineStyle(1);
        labelWidget.setAlignment(32);

        return decisionContainer;
    }

    public final TextWidget addLabel(Container parent, int id, Bounds2 bounds) {
        TextWidget labelWidget = getDisplayManager().createTextWidget();
        parent.addChild(labelWidget);
        labelWidget.setTag(id);
        UiStyle.applyTextStyle(labelWidget, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        labelWidget.setBounds(bounds);

        labelWidget.setLineStyle(1);
        labelWidget.setAlignment(32);

        return labelWidget;
    }

    public final double layoutConsentBlock(
            Container parent,
            Container parentContainer,
            // checkbox
            int checkboxAcceptId,
            int checkboxDeclineId,
            // text
            int decisionDateLabelId,
            // buttons
            int benefitsContainerId,
            Vector<Integer> benefitsTextIdList,
            int changeButtonId,
            int validationErrorLabelId,
            int iconId,

            double x, double y, int alignment,
            GdprConsentPage packet, ConsentKind consentKind) {


        // parent is the inner box whose height is set here, while the benefits container and the
        // error label go into parentContainer. The returned rawHeight is measured from y downward
        // and excludes y itself.
        double containerWidth = parent.getWidth();
        double height = 0;

        double rawHeight = 0;
        double offset = y;
        Container optionContainerCandidate;

        if (packet.isCheckboxVisible(consentKind)) {
            // Checkboxes
            double checkboxWidth = containerWidth * 0.35d;
            CheckboxWidget checkboxAccept = addCheckbox(
                    parent, checkboxAcceptId,
                    new Bounds2(x, y, checkboxWidth, buttonHeight));

            CheckboxWidget checkboxDecline = addCheckbox(
                    parent, checkboxDeclineId,
                    new Bounds2(checkboxAccept.getX() + checkboxAccept.getWidth() + margin, checkboxAccept.getY(), checkboxWidth, buttonHeight));

            rawHeight = rawHeight + Math.max(checkboxAccept.getHeight(), checkboxDecline.getHeight()) + margin;
            // offset becomes the top of whatever follows the checkboxes, or stays at y when they
            // are hidden.
            offset = offset + rawHeight;
        }

        // Change button
        ButtonWidget changeButton = null;
        if (packet.isChangeable(consentKind)) {
            changeButton = addShape(parent, changeButtonId, 0, offset, containerWidth * 0.25);
            changeButton.setX(containerWidth - changeButton.getWidth() - margin);
            // The button's height plus UiStyle spacing is a first row height, which the date row
            // below may raise.
            height = height + changeButton.getHeight() + UiStyle.getSpacing();
        }

        // Decision date row, shown only when the date is visible
        if (packet.isDateVisible(consentKind)) {
            // The date row narrows by the change button's width plus a margin so the two do not
            // overlap.
            Bounds2 decisionAreaBounds = new Bounds2(
                    x,
                    offset,
                    containerWidth - ((changeButton != null) ? (changeButton.getWidth() + margin) : 0),
                    dividerHeight);
            height = Math.max(height, addDecisionRow(parent, decisionDateLabelId, iconId, decisionAreaBounds, packet, consentKind).getHeight());
        } else {
            // Without a date row, a change button moves up to y, onto the checkboxes' top line,
            // and height is zeroed so no extra row is counted below.
            if (changeButton != null) {
                changeButton.setY(y);
                height = 0;
            }
        }

        // Worked case with y 10, checkboxes 20 high, margin 8 and a 40-high row: the box height
        // becomes 10 + 28 + 40 = 78, and rawHeight grows to 72, then to 76 below, with offset
        // reaching 86.
        double parentHeight = y + rawHeight;

        if (height > 0) {
            parentHeight += height;
            rawHeight += margin * 0.5 + height;
            offset += height + margin * 0.5;
        }

        parent.setHeight(parentHeight);

        if (rawHeight > 0) {
            rawHeight += margin * 0.5f;
            offset += margin * 0.5f;
        }

        // alignment, which is 4 from both section builders, also makes the benefits container that
        // many rowHeights tall.
        optionContainerCandidate = getDisplayManager().createFrameContainer(containerWidth, rowHeight * alignment);
        parentContainer.addChild(optionContainerCandidate);
        optionContainerCandidate.setTag(benefitsContainerId);
        // The Y is in parentContainer coordinates, so the inner box's own Y is added to the local
        // offset.
        optionContainerCandidate.setY(parent.getY() + offset);

        layoutOptionButtons(optionContainerCandidate, benefitsTextIdList, alignment);

        rawHeight += optionContainerCandidate.getHeight();

        // Error
        TextWidget errorTextLabel;
        // Only ids above zero create an error label, and newsletter passes -1. The label overlays
        // the top of the benefits container, two rows tall, and onVisibilityChanged handles its
        // visibility through the same id.
        if (validationErrorLabelId > 0) {
            errorTextLabel = getDisplayManager().createTextWidget();
            parentContainer.addChild(errorTextLabel);
            UiStyle.applyFontSize(errorTextLabel, UiStyle.FontSize.NORMAL);
            errorTextLabel.setTag(validationErrorLabelId);
            errorTextLabel.setY(optionContainerCandidate.getY());
            errorTextLabel.setSize(optionContainerCandidate.getWidth(), rowHeight * 2);
            errorTextLabel.setLineStyle(3);
            errorTextLabel.setAlignment(32);
            errorTextLabel.setBackgroundColor(0x78FF0000);
        }

        return rawHeight;
    }

    public final double addDivider(Container parent) {
        // The rule is UiStyle.getScale() * 0.0025 tall, and its height is returned so callers can
        // add it to their running offset.
        ViewWidget divider = getDisplayManager().createFrameContainer(parent.getWidth(), UiStyle.getScale() * 0.0025d);
        parent.addChild(divider);
        divider.setBackgroundColor(SEPARATOR_LINE_COLOR);

        return divider.getHeight();
    }

    /**
     * @return container HEIGHT
     */
    public final double layoutLegalItem(Container parent, int headerId, int dateLabelId, int decisionIconId, int buttonId, GdprConsentPage packet) {
        double width = parent.getWidth();

        ViewWidget header = addLabel(parent, headerId, new Bounds2(margin, 0, width, buttonHeight));
        double labelHeight = header.getHeight() + 0.0;

        // A date row appears only when the TERMS date is visible and a date label id is given; the
        // responsible-entity item passes -1 and so never gets one.
        if (packet.isDateVisible(ConsentKind.TERMS) && dateLabelId > 0) {
            Bounds2 bounds = new Bounds2(margin, header.getHeight(), width * 0.75d, dividerHeight);
            labelHeight = labelHeight + addDecisionRow(parent, dateLabelId, decisionIconId, bounds, packet, ConsentKind.TERMS).getHeight();
        }

        // The button covers the right quarter, shifted one margin to the left.
        ButtonWidget shape = addShape(parent, buttonId, width * 0.75d - margin, 0, width * 0.25d);
        // The item is as tall as its header plus date row, or as its button plus spacing,
        // whichever is larger.
        double height = Math.max(labelHeight, shape.getHeight() + UiStyle.getSpacing());
        parent.setHeight(height);
        parent.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);
        shape.requestLayout();

        return height;
    }


    public final void buildNewsletterSection(Container container, GdprConsentPage packet) {
        double containerWidth = container.getWidth();

        // A divider and a margin come first only when a terms section sits above this one.
        newsletterOffset = 0;
        if (packet.hasTermsState()) {
            newsletterOffset += addDivider(container);
            newsletterOffset += margin;
        }

        Container newsletterContainer = getDisplayManager().createFrameContainer(containerWidth, 0);
        container.addChild(newsletterContainer);
        newsletterContainer.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);
        newsletterContainer.setY(newsletterOffset);

        double labelHeight = buttonHeight;

        // changeable without a visible date: header takes the button height
        if (packet.isChangeable(ConsentKind.NEWSLETTER) && !packet.isDateVisible(ConsentKind.NEWSLETTER)) {
            // dividerHeight is the measured style-9 button height, so in this case the header is
            // as tall as the change button beside it.
            labelHeight = dividerHeight;
        }

        // Header width leaves one margin at each side.
        addLabel(newsletterContainer, GdprConsentPage.LABEL_NEWSLETTER_HEADER, new Bounds2(margin, 0, containerWidth - margin * 2.0, labelHeight));
        newsletterOffset += labelHeight;

        // Layout buttons for each newsletter item and calculate resulting height

        double rawHeight = layoutConsentBlock(newsletterContainer, container,
                GdprConsentPage.CHECKBOX_NEWSLETTER_ACCEPT,
                GdprConsentPage.CHECKBOX_NEWSLETTER_DECLINE,
                GdprConsentPage.LABEL_NEWSLETTER_DATE,
                GdprConsentPage.CONTAINER_NEWSLETTER_BENEFITS,
                GdprConsentPage.NEWSLETTER_BENEFIT_IDS,
                GdprConsentPage.BUTTON_NEWSLETTER_CHANGE,
                -1,
                ICON_NEWSLETTER_DATE,
                margin, labelHeight + margin * 0.5, 4, packet, ConsentKind.NEWSLETTER);

        // A non-empty block gets half a margin of bottom padding before it is added to the section
        // height.
        if (rawHeight > 0) {
            rawHeight = rawHeight + margin * 0.5;
        }

        newsletterOffset = newsletterOffset + rawHeight;
    }

    public final void buildProfilingSection(Container container, GdprConsentPage packet) {
        double containerWidth = container.getWidth();

        profilingOffset = 0;
        // A divider is drawn only when terms or newsletter precede this section.
        if (packet.hasTermsState() || packet.hasNewsletterState()) {
            profilingOffset += addDivider(container);
            profilingOffset += margin;
        }

        // This inner box, despite its name, holds the profiling content.
        Container newsletterContainer = getDisplayManager().createFrameContainer(containerWidth, 0);
        container.addChild(newsletterContainer);

        newsletterContainer.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);
        newsletterContainer.setY(profilingOffset);

        double labelHeight = buttonHeight;
        // changeable without a visible date: header takes the button height
        if (packet.isChangeable(ConsentKind.PROFILING) && !packet.isDateVisible(ConsentKind.PROFILING)) {
            labelHeight = dividerHeight;
        }

        ViewWidget header = addLabel(newsletterContainer, GdprConsentPage.LABEL_PROFILING_HEADER, new Bounds2(
                margin, 0, containerWidth - margin * 2.0, labelHeight));

        profilingOffset = profilingOffset + labelHeight;

        // When profiling cannot be changed, a second header with its own button is added below the
        // first one.
        if (!packet.isChangeable(ConsentKind.PROFILING)) {
            double width = containerWidth * 0.75d;
            ViewWidget mpHeader = addLabel(newsletterContainer, GdprConsentPage.LABEL_MP_HEADER, new Bounds2(margin, header.getY() + labelHeight + margin * 0.5d, width, buttonHeight));

            ViewWidget buttonShape = addShape(newsletterContainer, GdprConsentPage.BUTTON_MP, width - margin, 0, containerWidth * 0.25f);
            // Center the button vertically on the header
            buttonShape.setY(mpHeader.getY() + (mpHeader.getHeight() - buttonShape.getHeight()) * 0.5f);
            // profilingOffset becomes the lower of the two bottom edges plus the inner box's Y,
            // that is, a position in the section container.
            profilingOffset = newsletterContainer.getY() + Math.max(mpHeader.getBottom(), buttonShape.getBottom());
        }

        // y converts profilingOffset back to inner-box coordinates: inner Y 12 and profilingOffset
        // 52 give y = 40 plus half a margin.
        double rawHeight = layoutConsentBlock(newsletterContainer, container,
                GdprConsentPage.CHECKBOX_PROFILING_ACCEPT,
                GdprConsentPage.CHECKBOX_PROFILING_DECLINE,
                GdprConsentPage.LABEL_PROFILING_DATE,
                GdprConsentPage.CONTAINER_PROFILING_BENEFITS,
                GdprConsentPage.PROFILING_BENEFIT_IDS,
                GdprConsentPage.BUTTON_PROFILING_CHANGE,
                GdprConsentPage.LABEL_VALIDATION_ERROR,
                ICON_PROFILING_DATE,
                margin, profilingOffset - newsletterContainer.getY() + margin * 0.5d, 4, packet, ConsentKind.PROFILING);

        if (rawHeight > 0) {
            rawHeight += margin * 0.5d;
        }

        // Unlike newsletter, profiling also adds a full trailing margin, and
        // computeProfilingOffset later starts from this total.
        profilingOffset += rawHeight + margin;
    }

    public final void buildTermsSection(Container container, GdprConsentPage packet) {
        double containerWidth = container.getWidth();
        termsOffset = 0;

        Container termsContainer = getDisplayManager().createFrameContainer(containerWidth, 0);
        container.addChild(termsContainer);
        termsContainer.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);

        // termsOffset tracks the bottom of the last widget placed in the inner box, and each part
        // adds its height plus half a margin.
        if (packet.isHeaderVisible(ConsentKind.TERMS)) {
            // Header
            ViewWidget headerLabel = addLabel(termsContainer, GdprConsentPage.LABEL_TERMS_HEADER,
                    new Bounds2(margin, termsOffset, containerWidth - margin * 2d, buttonHeight));
            termsOffset += headerLabel.getHeight() + margin * 0.5f;
        }

        // Accept  only
        if (packet.isCheckboxVisible(ConsentKind.TERMS)) {
            // The accept checkbox is 1.7 times buttonHeight tall and spans the width between the
            // margins.
            CheckboxWidget buttonAccept = addCheckbox(termsContainer, GdprConsentPage.CHECKBOX_TERMS_ACCEPT,
                    new Bounds2(margin, termsOffset, containerWidth - margin * 2.0, buttonHeight * 1.7));
            termsOffset += buttonAccept.getHeight() + margin * 0.5f;
        }

        // The inner box covers only the header and checkbox; the half margin added next separates
        // it from the legal items.
        termsContainer.setHeight(termsOffset);
        termsOffset = termsOffset + margin * 0.5f;

        // GTC
        Container gtcContainer = getDisplayManager().createFrameContainer(containerWidth, 0);
        container.addChild(gtcContainer);
        gtcContainer.setY(termsOffset);


        // The GTC, DPP and responsible-entity items stack with half a margin between them, each
        // sized by layoutLegalItem.
        double gtcContainerHeight = layoutLegalItem(gtcContainer, GdprConsentPage.LABEL_TERMS_GTC_HEADER, GdprConsentPage.LABEL_TERMS_GTC_DATE, ICON_TERMS_GTC_DATE, GdprConsentPage.BUTTON_GTC, packet);
        termsOffset += gtcContainerHeight + margin * 0.5d;

        // DPP
        Container dppContainer = getDisplayManager().createFrameContainer(containerWidth, 0);
        container.addChild(dppContainer);
        dppContainer.setY(termsOffset);


        double dppContainerHeight = layoutLegalItem(dppContainer, GdprConsentPage.LABEL_TERMS_DPP_HEADER, GdprConsentPage.LABEL_TERMS_DPP_DATE, ICON_TERMS_DPP_DATE, GdprConsentPage.BUTTON_DPP, packet);
        termsOffset += dppContainerHeight + margin * 0.5d;


        // Responsible entity
        Container responsibleContainer = getDisplayManager().createFrameContainer(containerWidth, 0);
        container.addChild(responsibleContainer);
        responsibleContainer.setY(termsOffset);

        double respContainerHeight = layoutLegalItem(responsibleContainer, GdprConsentPage.LABEL_RESPONSIBLE, -1, -1, GdprConsentPage.BUTTON_RESPONSBLE, packet);

        // No margin follows the last item; buildSection adds the gap to the next section.
        termsOffset = termsOffset + respContainerHeight;
    }

    public final void buildTrackingSection(Container container, GdprConsentPage packet) {
        double containerWidth = container.getWidth();
        trackingOffset = 0;

        // A divider appears when any earlier section exists.
        if (packet.hasTermsState() || packet.hasNewsletterState() || packet.hasProfilingState()) {
            trackingOffset += addDivider(container);
            trackingOffset += margin;
        }

        Container trackingContainer = getDisplayManager().createFrameContainer(containerWidth, 0);
        container.addChild(trackingContainer);
        trackingContainer.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);
        trackingContainer.setY(trackingOffset);

        // Worked case without a divider, margin 10 and buttonHeight 30: trackingOffset becomes 55,
        // and the inner box's height below becomes 40.
        trackingOffset += margin * 2.5 + buttonHeight;

        addLabel(trackingContainer, GdprConsentPage.LABEL_TRACKING_HEADER,
                new Bounds2(margin, margin, containerWidth - margin * 2.0, buttonHeight));

        // The change button shares the header's top at margin and is right-aligned one margin from
        // the edge.
        ButtonWidget buttonShape = addShape(trackingContainer, GdprConsentPage.BUTTON_TRACKING_CHANGE, 0, margin, containerWidth * 0.25);
        buttonShape.setX(containerWidth - buttonShape.getWidth() - margin);

        trackingContainer.setHeight(trackingOffset - margin * 1.5f);
    }

    public final void animateVisibility(final ViewWidget widget, final boolean visible) {
        if (visible) {
            // The completion callback sets the final visibility once the fade ends.
            widget.fadeIn(DEFAULT_ANIMATION_DURATION, new Runnable() {
                @Override
                public void run() {
                    widget.setVisible(true);
                }
            });
        } else {
            // make visible for fading out
            widget.setVisible(true);
            widget.fadeOut(DEFAULT_ANIMATION_DURATION, new Runnable() {
                @Override
                public void run() {
                    widget.setVisible(false);
                }
            });
        }
    }

    public final String getDecisionKey(GdprConsentPage packet, ConsentKind consentKind) {
        // Returns an image key rather than text, and resolveStatusText passes it to loadImage.
        return packet.isConsentGiven(consentKind) ? "generic_accept" : "generic_decline";
    }

    public final double computeProfilingOffset() {
        double offset = 0;

        ViewWidget profilingContainer = getRootWidget().findByTag(GdprConsentPage.CONTAINER_PROFILING_BENEFITS);
        // Assumes the profiling benefits container exists under the root widget, because its
        // height is read without a null check.
        double benefitsHeight = profilingContainer.getHeight();

        if (validationErrorVisible) {
            ViewWidget validationLabel = getRootWidget().findByTag(GdprConsentPage.LABEL_VALIDATION_ERROR);
            double validationErrorHeight = validationLabel.getHeight();

            // With profilingOffset 300, benefits 80 and an error label 40 high, this gives 260;
            // with no error it is 220 while the benefits are hidden and 300 while they are shown.
            offset = profilingOffset - benefitsHeight + validationErrorHeight;
        } else {
            if (!profilingBenefitsVisible) {
                offset = profilingOffset - benefitsHeight;
            } else {
                // no error, benefits visible
                offset = profilingOffset;
            }
        }

        return offset + 0;
    }

    public final void loadIconImage(ViewWidget widget, final ConsentKind consentKind) {

        // A missing widget fails this check, so nothing is loaded.
        if (widget instanceof IImageViewWidget) {
            final IImageViewWidget imageWidget = (IImageViewWidget) widget;

            ViewState viewState = getActivity().getScreen();
            for (Object childState : viewState.getChildStates()) {
                if (childState instanceof GdprConsentPage) {
                    final GdprConsentPage page = (GdprConsentPage) childState;
                    // The load is posted to the dispatcher, so both the image key and the widget's
                    // size are read when the task runs, not when it is posted.
                    getActivity().getDispatcher().post(new Runnable() {
                        @Override
                        public void run() {
                            imageWidget.loadImage(resolveStatusText(ConsentSection.this, page, consentKind), new Dimension(imageWidget.getWidth(), imageWidget.getHeight()));
                        }
                    });
                    break;
                }
            }
        }

    }

    /**
     * A static wrapper over getDecisionKey that the posted task in loadIconImage calls.
     */
    public static String resolveStatusText(ConsentSection section, GdprConsentPage packet, ConsentKind consentKind) {
        return section.getDecisionKey(packet, consentKind);
    }
}
