package unnamed;

import java.util.Hashtable;

public class ErrorResponse extends ResponseObject
{
	public String errorMessage;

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
