/*
 * Read access to a service descriptor message: name as text or bytes, methods by index, count or
 * list, and options, with presence checks for name and options.
 */
package unnamed;

import com.google.protobuf.DescriptorProtos$MethodDescriptorProto;
import com.google.protobuf.DescriptorProtos$ServiceOptions;

import java.util.List;

public interface ServiceDescriptorOrBuilder extends ProtoMessageOrBuilder {
    @Override
    ProtoMessage getDefaultInstanceForType();

    DescriptorProtos$MethodDescriptorProto getMethod(int index);

    int getMethodCount();

    List<DescriptorProtos$MethodDescriptorProto> getMethodList();

    String getName();

    ProtoBytes getNameBytes();

    DescriptorProtos$ServiceOptions getOptions();

    boolean hasName();

    boolean hasOptions();

    @Override
    boolean isInitialized();
}
