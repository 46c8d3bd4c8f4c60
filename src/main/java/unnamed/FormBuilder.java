package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * Build data entry forms
 */
public class FormBuilder {

    /**
     * Height scale of the eye icon inside a password field
     */
    static public final double EYE_IMAGE_SCALE = 0.6;

    /**
     * Construct the message box for input errors
     *
     * @param factory              The widget factory
     * @param formParent           The parent to add the form to
     * @param titleTag             The tag of the form container
     * @param textTag              The tag of the message text
     * @param titleAndContentFrame The bounds to place this form at
     */
    static public ContainerWidget buildErrorForm(final WidgetFactory factory, ContainerWidget formParent, int titleTag, int textTag, Bounds2 titleAndContentFrame) {

        double W = titleAndContentFrame.width;
        double H = titleAndContentFrame.height;

        // Create a container for the error form
        Container form = factory.createFrameContainer(W, H);
        formParent.addChild(form);
        form.setPosition(titleAndContentFrame.x, titleAndContentFrame.y);
        // The tag is applied through setZIndex. OverlayEntry later finds this form and its text by
        // these same values.
        form.setZIndex(titleTag);
        // The form starts hidden and is shown through OverlayEntry.show.
        form.setVisible(false);
        form.setBlocksTouches(true /*so that content below is not clickable*/);

        // Add form background
        IImageViewWidget bg = factory.createImage("form_error_bg");
        form.addChild(bg);
        bg.setSize(W, H);
        bg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

        // Add close button
        Dimension butSize = factory.getImageSize("generic_close_button");
        ButtonWidget closeButton = factory.createButton();
        form.addChild(closeButton);
        closeButton.setImage("generic_close_button", "generic_close_button", null);
        closeButton.setSize(butSize.width, butSize.height);
        // The close button is drawn fully transparent over the form.
        closeButton.setAlpha(0);
        closeButton.refresh();
        closeButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Closing only hides the form. It stays in the tree and can be shown again by its
                // tag, and a BoxLayout parent is also collapsed.
                form.setVisible(false);
                ViewWidget formParent = form.getParent();

                // Collapse the parent layout
                if (formParent instanceof BoxLayout) {
                    BoxLayout layout = (BoxLayout) formParent;
                    layout.setCollapsed(true);
                }
            }
        });

        // Append the message text
        TextWidget title = factory.createTextWidget();
        form.addChild(title);
        double margin = UiStyle.getMargin();
        title.setSize(W - margin, H/*fill parent*/);
        title.setPadding2(margin, 0, margin, 0);
        title.setZIndex(textTag);
        title.setLineStyle(1);
        title.setMaxLength(32);
        title.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        title.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));

        // Attach the text beside the close button, keeping the form's height
        title.attachLeftTo(closeButton, margin, false);

        return form;
    }

    /**
     * Take the bounds of an existing child view and construct an error border over it
     *
     * @param factory         The factory instance
     * @param containerWidget The container holding the child and receiving the border
     * @param targetTag       The tag of the child that determines the size of the border
     * @param borderTag       The unique tag for the border
     */
    static public ViewWidget buildErrorBorder(WidgetFactory factory, ContainerWidget containerWidget, int targetTag, int borderTag) {
        // Returns null and adds nothing when no child carries the target tag.
        ViewWidget field = containerWidget.findByTag(targetTag);
        if (field == null) {
            return null;
        } else {
            IImageViewWidget errorBorder = factory.createImage("form_error_border");
            containerWidget.addChild(errorBorder);
            // Bounds are taken relative to the container, so the border lines up with the field
            // inside it.
            Bounds2 borderFrame = ViewFinder.getBoundsRelativeTo(field, containerWidget);
            errorBorder.setZIndex(borderTag);
            borderFrame = borderFrame.scale(1, 1);
            errorBorder.setBounds(borderFrame);
            errorBorder.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
            errorBorder.setVisible(false);
            errorBorder.setBlocksTouches(false /*still want clicks through the border*/);
            return errorBorder;
        }
    }

    /**
     * Construct a password text field with an eye button to display the text
     *
     * @param factory The input factory
     * @param parent  The parent in which to place the field
     * @param tag     The unique tag for the EditText field
     * @param frame   The field frame
     * @return The created container widget for the field with children put inside
     */
    static public Container buildPasswordField(WidgetFactory factory, ContainerWidget parent, final int tag, Bounds2 frame) {


        // Create container
        final Container field = factory.createFrameContainer(frame.width, frame.height);
        parent.addChild(field);
        field.setPosition(frame.x, frame.y);

        // Append the edit text at the top of 'field'
        final InputFieldWidget password = PageLayout.createImageWidget(factory, tag, field, new Bounds2(0, 0, frame.width, 0));
        password.setInputType(InputFieldWidget.InputType.PASSWORD);

        // Re-size the field container to match its child's height
        field.setHeight(password.getHeight());

        // Append an eye icon to toggle between the two modes
        final IImageViewWidget eye = factory.createImage("icon_eye");
        field.addChild(eye);
        Dimension eyeFrame = Bounds2.fitDimension(new Dimension(eye.getWidth(), eye.getHeight()), field.getSize());
        // Width is scaled by 0.8 and height by EYE_IMAGE_SCALE (0.6). A 40x40 fit gives a 32x24
        // eye.
        eye.setSize(eyeFrame.width * 0.8, eyeFrame.height * EYE_IMAGE_SCALE);

        // Make eye open and close at click action
        final ButtonWidget eye_button = factory.createButton();
        field.addChild(eye_button);
        UiStyle.applyButtonStyle(eye_button, 3);
        eye_button.setSize(eyeFrame.width, eyeFrame.height);
        eye_button.setAlpha(0.0f/*tap only*/);
        eye_button.setOnClick(new Runnable() {
            // Each field has its own state. It starts true, matching the PASSWORD type set above,
            // and every tap flips it.
            public boolean show_password = true;

            @Override
            public void run() {
                show_password = !show_password;
                password.setInputType(show_password ? InputFieldWidget.InputType.PASSWORD : InputFieldWidget.InputType.TEXT);

                // Show the eye fully opaque in text mode
                eye.setAlpha(show_password ? 0.5f : 1.0f);
            }
        });

        // Position the eye over where the button is
        eye.setCenter(eye_button.getX(), eye_button.getY(), 35);
        eye.setBlocksTouches(false /*让点击直通到button*/);
        // This initial alpha matches the masked state the toggle starts in.
        eye.setAlpha(0.5f);

        // Return field
        return field;
    }

    static public class FormListener {


        /**
         * Entries are keyed by the caller's key, and the methods here access the map under
         * synchronized(entries). Adding again with the same key replaces the map entry, but the
         * earlier form and border widgets stay in their containers.
         */
        public Map<Integer, OverlayEntry> entries = new HashMap<Integer, OverlayEntry>();

        /**
         * An error form together with the border over its field.
         */
        public static class OverlayEntry {

            public final int borderTagId;
            public final int contentTagId;
            public final int textTagId;

            private final ContainerWidget formParent;

            /**
             * @param fieldTag        The tag of the field to put the border over
             * @param factory         Factory
             * @param titleAndContent The container holding the field
             * @param formParent      The container receiving the error form
             * @param frame           The bounds of the error form
             */
            public OverlayEntry(int fieldTag, WidgetFactory factory, ContainerWidget titleAndContent, ContainerWidget formParent, Bounds2 frame) {

                // Each entry gets fresh tags, so its form, text and border can be found on their
                // own.
                borderTagId = IdGenerator.nextId();
                contentTagId = IdGenerator.nextId();
                textTagId = IdGenerator.nextId();
                this.formParent = formParent;


                // Build message container with error message
                FormBuilder.buildErrorForm(factory, formParent, contentTagId, textTagId, frame);

                // Build text field border for error display
                FormBuilder.buildErrorBorder(factory, titleAndContent, fieldTag, borderTagId);


            }

            public void hide(ViewWidget parent) {

                // Hide message and border
                ViewFinder.setVisible(parent, contentTagId, false);
                ViewFinder.setVisible(parent, borderTagId, false);

            }

            public void show(ViewWidget parent, String message) {

                // Expand the parent layout collapsed when the form was closed
                if (formParent instanceof BoxLayout) {
                    ((BoxLayout) formParent).setCollapsed(false);
                }

                // Make content visible
                ViewFinder.setVisible(parent, contentTagId, true);
                ViewFinder.setVisible(parent, borderTagId, true);

                // Set the message
                ViewFinder.setText(parent, textTagId, message);

            }


        }

        /**
         * Register an overlay for the given field tag under the given key
         */
        public void addOverlay(int key, WidgetFactory factory, int fieldTag, ContainerWidget titleAndContentParent, ContainerWidget formParent, Bounds2 titleAndContentFrame) {

            // Create overlay entry
            OverlayEntry entry = new OverlayEntry(fieldTag, factory, titleAndContentParent, formParent, titleAndContentFrame);

            // Attach to form
            synchronized (entries) {
                entries.put(key, entry);
            }

        }

        /**
         * Register an overlay whose field tag is the key itself
         */
        public void addBorderedOverlay(int key, WidgetFactory factory, ContainerWidget titleAndContentParent, ContainerWidget formParent, Bounds2 titleAndContentFrame) {
            // Create overlay entry
            OverlayEntry entry = new OverlayEntry(key, factory, titleAndContentParent, formParent, titleAndContentFrame);

            // Attach to form
            synchronized (entries) {
                entries.put(key, entry);
            }
        }

        /**
         * Hide the overlay associated with the given key
         */
        public void hideOverlay(int key, ViewWidget parent) {
            synchronized (entries) {
                OverlayEntry entry = entries.get(key);
                // Unknown keys are ignored.
                if (entry != null)
                    entry.hide(parent);
            }
        }

        /**
         * Show the overlay associated with the given key
         */
        public void showOverlay(int key, ViewWidget parent, String message) {
            synchronized (entries) {
                OverlayEntry entry = entries.get(key);
                if (entry != null)
                    entry.show(parent, message);
            }
        }

    }


}
