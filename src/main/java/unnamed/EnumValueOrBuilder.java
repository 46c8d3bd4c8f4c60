/*
 * Declares read access to an enum value's name, its name as bytes, its number, and its options, by
 * index or by count.
 */
package unnamed;

import com.google.protobuf.Option;

import java.util.List;

public interface EnumValueOrBuilder extends
        Easing {

    String getName();

    ByteString getNameBytes();

    int getNumber();

    List<Option>
    getOptionsList();

    Option getOptions(int index);

    int getOptionsCount();

    @Override
    boolean isInitialized();

    @Override
    Message2 getDefaultInstanceForType();
}
