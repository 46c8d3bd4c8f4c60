/*
 * Fixed-size list of booleans that starts all false and is overwritten in a circle by write.
 * hasTrue reports whether any slot currently holds true.
 */
package unnamed;

import java.util.ArrayList;

public class BooleanRingBuffer extends ArrayList<Boolean> {
	public int writeIndex;

	public BooleanRingBuffer(int size) {
		super(size);
		for (int i = 0 ; i < size ; i++) {
			add(false);
		}
		writeIndex = 0;
	}

	public synchronized void write(boolean on){
		set(writeIndex, on);
		writeIndex = ++writeIndex % size();
	}

	public boolean hasTrue(){
		for (int i = 0 ; i < size() ; i++) {
			if (get(i)) return true;
		}
		return false;
	}
}
