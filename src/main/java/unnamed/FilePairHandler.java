/*
 * Concrete FilePairBase that adds nothing and passes both files and the transformer straight to
 * the superclass.
 */
package unnamed;

import java.io.File;

public class FilePairHandler extends FilePairBase {

    public FilePairHandler(File firstFile, File secondFile, ValueTransformer valueTransformer) {
        super(firstFile, secondFile, valueTransformer);
    }

}
