package unnamed;

import java.util.Hashtable;

public class ErrorResponse extends ResponseObject
{
	public String errorMessage;

	/** An answer read for its status and its "errors" table (the security question's change). */
	public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
		@Override
		public ServerResponse create(Hashtable body, Hashtable headers, int code) {
			return new ErrorResponse(body, headers, code);
		}
	};

	public ErrorResponse(Hashtable headers, Hashtable body, int code) {
		super(headers, body, code);
		errorMessage = StatusCodes.formatErrors(getOptionalHashtable("errors", null));
	}
	
	@Override
	public String getMessage() 
	{
		// When no message came from the "errors" table, the base message is used.
		if(errorMessage != null)
			return errorMessage;
		else
			return super.getMessage();
	}
}
