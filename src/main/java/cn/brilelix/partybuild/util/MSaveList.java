package cn.brilelix.partybuild.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list that does not keep null elements, so rows parsed from a partial server answer never
 * reach an adapter as null.
 */
public class MSaveList<E> extends ArrayList<E> {

    @Override
    public boolean add(E e) {
        return e != null && super.add(e);
    }

    @Override
    public void add(int index, E element) {
        if (element != null) super.add(index, element);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (c == null) return false;
        boolean changed = false;
        for (E e : c) changed |= add(e);
        return changed;
    }
}
