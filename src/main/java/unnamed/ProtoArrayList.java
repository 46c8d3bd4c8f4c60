/*
 * Array-backed list that grows and shifts its array by hand; every change first calls
 * ensureIsMutable and then bumps modCount. Only the first size slots of data hold elements, and
 * the rest is spare capacity. EMPTY is one shared zero-length list, made immutable at class load,
 * which emptyList returns under any element type.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ProtoArrayList<E> extends AbstractList2<E> implements RandomAccess {
    public static final ProtoArrayList<Object> EMPTY;
    public E[] data;
    public int size;

    static {
        ProtoArrayList<Object> arrayList = new ProtoArrayList<>(newArray(0), 0);
        EMPTY = arrayList;
        // Made immutable once, so every caller of emptyList shares one instance.
        arrayList.makeImmutable();
    }

    public ProtoArrayList(E[] eArr, int i) {
        this.data = eArr;
        this.size = i;
    }

    public static <E> E[] newArray(int i) {
        return (E[]) new Object[i];
    }

    public static <E> ProtoArrayList<E> emptyList() {
        return (ProtoArrayList<E>) EMPTY;
    }

    @Override
    public boolean add(E e) {
        ensureIsMutable();
        int i = this.size;
        E[] eArr = this.data;
        // A full array grows to size*3/2+1: for example 10 becomes 16, and 0 becomes 1, so an
        // empty array still grows.
        if (i == eArr.length) {
            this.data = Arrays.copyOf(eArr, ((i * 3) / 2) + 1);
        }
        E[] eArr2 = this.data;
        int i2 = this.size;
        this.size = i2 + 1;
        eArr2[i2] = e;
        this.modCount++;
        return true;
    }

    @Override // java.util.List
    public E get(int i) {
        checkIndex(i);
        return this.data[i];
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
    }

    public final String outOfBoundsMessage(int i) {
        return "Index:" + i + ", Size:" + this.size;
    }

    @Override
    public ProtoArrayList<E> mutableCopyWithCapacity(int i) {
        // The new capacity must hold every current element; for example, asking for capacity 3
        // when size is 5 throws.
        if (i >= this.size) {
            return new ProtoArrayList<>(Arrays.copyOf(this.data, i), this.size);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public E remove(int i) {
        ensureIsMutable();
        checkIndex(i);
        E[] eArr = this.data;
        E e = eArr[i];
        int i2 = this.size;
        // Elements after i move left by one; removing the last element needs no copy.
        if (i < i2 - 1) {
            System.arraycopy(eArr, i + 1, eArr, i, (i2 - i) - 1);
        }
        this.size--;
        this.modCount++;
        return e;
    }

    @Override
    public E set(int i, E e) {
        ensureIsMutable();
        checkIndex(i);
        E[] eArr = this.data;
        E e2 = eArr[i];
        eArr[i] = e;
        this.modCount++;
        return e2;
    }

    @Override // java.util.List
    public int size() {
        return this.size;
    }

    @Override
    public void add(int i, E e) {
        ensureIsMutable();
        // Index size is allowed here and appends the element.
        if (i < 0 || i > this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
        int i2 = this.size;
        E[] eArr = this.data;
        // With spare room, elements from i onward move right by one in place.
        if (i2 < eArr.length) {
            System.arraycopy(eArr, i, eArr, i + 1, i2 - i);
        } else {
            // When full, the array is rebuilt at size*3/2+1 with a one-slot gap at i, copying the
            // two halves around it.
            E[] newArray = newArray(((i2 * 3) / 2) + 1);
            System.arraycopy(this.data, 0, newArray, 0, i);
            System.arraycopy(this.data, i, newArray, i + 1, this.size - i);
            this.data = newArray;
        }
        this.data[i] = e;
        this.size++;
        this.modCount++;
    }
}
