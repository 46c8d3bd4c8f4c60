/*
 * A growable FIFO queue of ints over a power-of-two array, where head is the next index to read
 * and tail the next to write, both wrapped with mask. head == tail always means empty, because
 * enqueue grows the array as soon as a write fills the last free slot.
 */
package unnamed;

public final class IntRingQueue {
   public int head;
   public int tail;
   public int mask;
   public int[] elements;

   public IntRingQueue() {
      this(8);
   }

   public IntRingQueue(int initialCapacity) {
      if (initialCapacity < 1) {
         throw new IllegalArgumentException("capacity must be >= 1");
      }
      if (initialCapacity > 1073741824) {
         throw new IllegalArgumentException("capacity must be <= 2^30");
      }
      int capacity = initialCapacity;
      // round up to a power of two so indices can wrap with the mask
      if (Integer.bitCount(capacity) != 1) {
         // Example: 5 gives highestOneBit(4) << 1 = 8; exact powers of two are kept as they are.
         capacity = Integer.highestOneBit(capacity - 1) << 1;
      }
      this.mask = capacity - 1;
      this.elements = new int[capacity];
   }

   public void enqueue(int value) {
      int[] elements = this.elements;
      int tail = this.tail;
      elements[tail] = value;
      this.tail = this.mask & (tail + 1);
      if (this.tail == this.head) {
         this.grow();
      }
   }

   public void clear() {
      // Drops all items by moving tail to head; the array contents are not cleared.
      this.tail = this.head;
   }

   public final void grow() {
      int[] elements = this.elements;
      int length = elements.length;
      int head = this.head;
      int headPart = length - head;
      int newCapacity = length << 1;
      // At 2^30 slots the shift overflows to a negative length, so growth stops here.
      if (newCapacity < 0) {
         throw new RuntimeException("Max array capacity exceeded");
      }
      int[] grown = new int[newCapacity];
      // Unwraps the contents: with length 8 and head 3, slots 3..7 go to 0..4 and slots 0..2 go to
      // 5..7, so the full queue ends at index 8, the new tail.
      System.arraycopy(elements, head, grown, 0, headPart);
      System.arraycopy(this.elements, 0, grown, headPart, this.head);
      this.elements = grown;
      this.head = 0;
      this.tail = length;
      this.mask = newCapacity - 1;
   }

   public boolean isEmpty() {
      return this.head == this.tail;
   }

   public int dequeue() {
      int head = this.head;
      if (head == this.tail) {
         throw new ArrayIndexOutOfBoundsException();
      }
      int value = this.elements[head];
      head++;
      this.head = head & this.mask;
      return value;
   }
}
