/*
 * Forwards one string or boolean to the object encoder under the field and inline flag given to
 * reset, and refuses a second value until reset runs again.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

/**
 * Accepts exactly one value per field. reset must be called before each new field, or the second
 * write throws EncodingException.
 */
public class ValueEncoderContext2 implements ValueEncoderContext {
   /**
    * Field that the next write is encoded under; it is set only by reset.
    */
   public m32 pendingField;
   public boolean encoded = false;
   public boolean inline = false;
   public final f42 objectEncoder;

   public ValueEncoderContext2(f42 objectEncoder) {
      this.objectEncoder = objectEncoder;
   }

   /**
    * Checks and sets the flag in one step, so the first write passes and any later write throws.
    */
   public final void ensureUnencoded() {
      if (this.encoded) {
         throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
      }
      this.encoded = true;
   }

   public void reset(m32 field, boolean inline) {
      this.encoded = false;
      this.pendingField = field;
      this.inline = inline;
   }

   @Override
   public ValueEncoderContext writeString(String value) throws IOException {
      this.ensureUnencoded();
      this.objectEncoder.h(this.pendingField, value, this.inline);
      return this;
   }

   @Override
   public ValueEncoderContext writeBoolean(boolean value) throws IOException {
      this.ensureUnencoded();
      this.objectEncoder.n(this.pendingField, value, this.inline);
      return this;
   }
}
