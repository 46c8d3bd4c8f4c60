/*
 * Builds a multipart/form-data body from sender, cc, subject and body fields, and hands it with
 * the attachments and headers to the IMAIL mail client. Validation failures go straight to the
 * callback, with code 3 for an absent or invalid sender or an invalid cc, and code 4 when there is
 * no body. The client's outcome arrives as a Message on the handler, where arg1 of 0 means success
 * and any other value is passed on as the failure code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipartMailSender {

	public static final String LINE_FEED = "\r\n";
    public final MailCallback callback;

	public final String boundary;

	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            handleResult(msg);
		}
	};

    public MultipartMailSender(MailCallback callback) {
		this.callback = callback;
		// The boundary comes from the current time and is shared by every form part and the
		// Content-Type header.
		boundary = "---------------------------" + System.currentTimeMillis();

	}

	/**
	 * For example, name "from" with value "a@b" gives "--" + boundary, CRLF, the
	 * Content-Disposition line, a blank line, then "a@b" and CRLF.
	 */
	public final String buildFormPart(final String paramName, final String paramValue) {
		return "--" + boundary + LINE_FEED +
				"Content-Disposition: form-data; name=\"" + paramName + "\"" + LINE_FEED +
				LINE_FEED + paramValue + LINE_FEED;
	}


	public final String buildMessage(final String from, final String cc, final String subject, final String bodyText, final String bodyHtml, final List<String> headerInfo) {
		String headers = "";
		final int size = headerInfo.size();
		// headerInfo holds name/value pairs at even and odd positions, so its length must be even.
		// For example, ["X-App","1"] gives "X-App:1\n".
		for (int i = 0; i < size; i += 2) {
            final String parameterName = headerInfo.get(i);
            final String parameterValue = headerInfo.get(i + 1);
			headers += parameterName + ":" + parameterValue + "\n";
		}

		if (!(EmailUtils.isPresent(from) && EmailUtils.isValid(from))) {
			callback.onFailure(3);
			return null;
		}

		String message = "";
		message += buildFormPart("from", from);

		if (EmailUtils.isPresent(cc)) {
			if (EmailUtils.isValid(cc)) {
				message += buildFormPart("cc", cc);
			} else {
				callback.onFailure(3);
				return null;
			}
		}

		if (EmailUtils.isPresent(subject)) {
			message += buildFormPart("subject", subject);
		}

		if (!(EmailUtils.isPresent(bodyText) || EmailUtils.isPresent(bodyHtml))) {
            callback.onFailure(4);
			return null;
		}

		// The header lines are prepended to the body. Plain text wins when both bodies are
		// present, so only one body part is ever added.
		if (EmailUtils.isPresent(bodyText)) {
			message += buildFormPart("bodyText", headers + bodyText);
		} else {
			if (EmailUtils.isPresent(bodyHtml)) {
				message += buildFormPart("bodyHtml", headers + bodyHtml);
			}
		}
		return message;
	}

	public final void handleResult(final Message msg) {
		final int code = msg.arg1;
		if (code == 0) {
			callback.onSuccess();
		} else {
            callback.onFailure(code);
		}
	}

	public void send(final String from, final String cc, final String subject, final String bodyText, final String bodyHtml, final List<String> headerInfo, final List<File> attachments) {

		// A null result means the callback has already been told of the failure.
		final String message = buildMessage(from, cc, subject, bodyText, bodyHtml, headerInfo);
		if (message == null) {
			return;
		}

		final Map<String, String> params = new HashMap<>(0);
		params.put("Content-Type", "multipart/form-data; boundary=" + boundary);
		params.put("Accept-Charset", "UTF-8");
		params.put("charset", "UTF-8");

		final MailClient instance;
		instance = MailClient.getInstance(MailClient.MailProvider.IMAIL);
        // The subject is sent empty here, because the real subject travels inside the message as a
        // form part.
        String emptySubject = "";
        String messageBody = message;
        instance.send(
                emptySubject,
                messageBody,
                attachments,
                boundary,
                params,
                handler
		);
	}

}
