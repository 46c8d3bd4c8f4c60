package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link ObjectEncoder} 将对象编码到{@link OutputStream}或字节数组中。
 *
 */
public class ObjectEncoder{
	public final Map<Class<?>,Acceptor<?>> objectEncoders;
	public final Map<Class<?>,ValueEncoder<?>> valueEncoders;
	public final Acceptor<Object> fallbackEncoder;
	
	public ObjectEncoder(Map<Class<?>, Acceptor<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, Acceptor<Object> fallbackEncoder) {
		// The maps are kept as given. build() passes fresh copies.
		this.objectEncoders = objectEncoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
	}
	
	/**
	 * 创建一个新的{@link ObjectEncoderBuilder}，用它来配置ObjectEncoder的行为。
	 * @return 新的{@link ObjectEncoderBuilder}。
	 */
	public static ObjectEncoderBuilder builder() {
		return new ObjectEncoderBuilder();
	}
	
	/**
	 *将给定对象编码为用户提供的{@link OutputStream}。
	 * @param object Object被编码
	 * @param outputStream 该stream 用于输出
	 * @throws IOException 如果写入失败
	 * @throws EncodingException 如果对象或其一个字段未注册一个编码器，则抛出该错误
	 */
	public void encodeTo(Object object, OutputStream outputStream) throws IOException {
		// A new DataEncoder is made for each call, so no encoding state carries over between
		// calls.
		new DataEncoder(outputStream, objectEncoders, valueEncoders,fallbackEncoder).encodeObject(object);
	}
	
	/**
	 * @param object Object被编码
	 * @return 一个byte数组包含编码对象
	 */
	public byte[] encode(Object object) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			encodeTo(object, byteArrayOutputStream);
		} catch(IOException ignored) {
			return byteArrayOutputStream.toByteArray();
		}
		return byteArrayOutputStream.toByteArray();
	}
	
	/**
	 * {@link ObjectEncoderBuilder} 允许配置一个 {@link ObjectEncoder}
	 * 这个所允许的属性 {@link ObjectEncoder} 设置了{@link ObjectEncoderBuilder}
	 * 此类支持链接，以简化设置过程
	 */
	public static final class ObjectEncoderBuilder implements Configurable<ObjectEncoderBuilder> {
		
		public static final Acceptor<Object> defaultEncoder = DefaultObjectEncoder.INSTANCE;
		
		public final Map<Class<?>, Acceptor<?>> objectEncoders = new HashMap<>();
		public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
		/**
		 * Stays DefaultObjectEncoder.INSTANCE unless it is changed before build().
		 */
		public Acceptor<Object> fallbackEncoder = defaultEncoder;
		
		public ObjectEncoderBuilder() {
			
		}
		
		/**
		 * 注册一个类型和 {@link Acceptor} 它负责编码任何实例
		 * @param clazz 要注册的类型
		 * @param acceptor {@link Acceptor} 负责编码格式类的实例 clazz
		 * @param <U> 注册的类型
		 * @return 返回 self 参考
		 */
		@Override
		public <U> ObjectEncoderBuilder register(Class<U> clazz, Acceptor<? super U> acceptor) {
			objectEncoders.put(clazz,acceptor);
			// A class is kept in only one map: registering an object encoder drops any value
			// encoder for that class.
			valueEncoders.remove(clazz);
			return this;
		}
		
		public ObjectEncoderBuilder configure(EncoderModule encoderModule) {
			encoderModule.onResult(this);
			return this;
		}
		
		/**
		 * 创造了一个 {@link ObjectEncoder} 使用当前的 {@link ObjectEncoderBuilder} 当前配置
		 * @return {@link ObjectEncoder} 与配置的 {@link ObjectEncoderBuilder}
		 */
		public ObjectEncoder build() {
			// The copies keep later builder changes out of encoders already built.
			return new ObjectEncoder(new HashMap<>(this.objectEncoders), new HashMap<>(this.valueEncoders) ,fallbackEncoder);
		}
		
		public static void throwNoEncoderFound(Object object, EncoderContext encoderContext) throws IOException {
			// getCanonicalName() is null for anonymous and local classes, so the message then ends
			// in "null".
			throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
		}
	}
}
