/*
 * Callback interface that receives a Configurable result through onResult.
 */
package unnamed;

public interface EncoderModule
{
	void onResult( Configurable<?> links );
}
