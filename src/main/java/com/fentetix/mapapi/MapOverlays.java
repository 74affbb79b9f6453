/*
 * Keeps the ordered list of Overlay objects attached to one MapView, exposed through the
 * java.util.List interface. Both add methods and addAll ask the overlay's doAdd with the stored
 * MapView, and store it only when that returns true. Removal by index or object asks doRemove
 * first, and clear and removeAll go through those single-item removals. Lookups, searches and
 * iteration delegate straight to a synchronized ArrayList. Positional addAll, retainAll and set
 * throw UnsupportedOperationException.
 */
package com.fentetix.mapapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/*
 * 专用于管理MapView上的全部Overlay
 */

final class MapOverlays implements java.util.List<Overlay> {
	
	/*
	 * 所有的Overlay都将被存储在此List中
	 */
	private final List<Overlay> mOverlays = java.util.Collections.synchronizedList(new ArrayList<Overlay>());
	
	/*
	 * 关联着的MapView
	 */
	private MapView mapView = null;
	
	/*
	 * 初始化对象, 并保存一份MapView引用
	 */
	public MapOverlays(MapView mapView) {
		super();
		
		this.mapView = mapView;
	}

	/*
	 * 尝试添加一个Overlay对象
	 * 若该child无效或doAdd(MapView)返回false,
	 * 则返回false
	 */
	@Override
	public boolean add(Overlay child) {
		if(child == null)
			return false;
		
		if(!child.doAdd(mapView))
			return false;
		
		// This line runs only after doAdd accepted the overlay, so a null or rejected child never
		// enters the list. Duplicates are not checked, so the same overlay can be stored twice.
		return mOverlays.add(child);
	}

	/*
	 * 尝试添加一个Overlay对象到指定位置
	 * @ param location
	 * @ param child
	 * 若该child无效或doAdd(MapView)返回false,
	 * 则不添加
	 */
	@Override
	public void add(int location, Overlay child) {
		if(child == null)
			return;
		
		if(!child.doAdd(mapView))
			return;
		
		mOverlays.add(location, child);
	}

	/*
	 * 依次添加children中的Overlay
	 * @ param children
	 * 一旦某个Overlay添加失败, 其后的Overlay不再添加, 并返回false.
	 */
	@Override
	public boolean addAll(Collection<? extends Overlay> children) {
		boolean success = true;
		
		for(Overlay child : children) {
			// Once success turns false, the && short-circuits and add is not called again. For [a,
			// b, c] where b's doAdd returns false, a stays added and c is never offered. An empty
			// collection returns true.
			if(success && add(child)) {
				success = true;
			} else {
				success = false;
			}
		}
		
		return success;
	}

	/*
	 * 未实现
	 */
	@Override
	public boolean addAll(int change, Collection<? extends Overlay> arg1) {
		throw new UnsupportedOperationException();
	}

	/*
	 * 清空列表
	 */
	@Override
	public void clear() {
		// Removes through a snapshot array so removeAll can iterate while the backing list
		// shrinks. Each overlay still goes through doRemove, and the first one whose doRemove
		// returns false stays in the list along with every overlay after it.
		removeAll(Arrays.asList(mOverlays.toArray()));
	}

	/*
	 * 判断child是否存在
	 */
	@Override
	public boolean contains(Object child) {
		return mOverlays.contains(child);
	}

	/*
	 * @ param children
	 * 若children全部存在返回true, 否则false.
	 */
	@Override
	public boolean containsAll(Collection<?> children) {
		return mOverlays.containsAll(children);
	}

	/*
	 * @ param location
	 * 返回指定位置的Overlay.
	 */
	@Override
	public Overlay get(int location) {
		return mOverlays.get(location);
	}

	/*
	 * 返回指定Overlay对象在列表中的位置
	 * 不存在返回-1
	 */
	@Override
	public int indexOf(Object child) {
		return mOverlays.indexOf(child);
	}

	/*
	 * 判断列表是否为空(mOverlays.size() == 0)
	 * 请不要联想该方法与doAdd/doRemove之间的关系
	 */
	@Override
	public boolean isEmpty() {
		return mOverlays.isEmpty();
	}

	/**
	 * The returned iterator belongs to the backing list, so removing through it does not call
	 * doRemove.
	 */
	@Override
	public Iterator<Overlay> iterator() {
		return mOverlays.iterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return mOverlays.lastIndexOf(object);
	}

	/**
	 * Adding, setting or removing through this ListIterator changes the backing list directly,
	 * without doAdd or doRemove.
	 */
	@Override
	public ListIterator<Overlay> listIterator() {
		return mOverlays.listIterator();
	}

	@Override
	public ListIterator<Overlay> listIterator(int location) {
		return mOverlays.listIterator(location);
	}

	/*
	 * 若指定位置的Overlay对象存在, 且doRemove()被返回真值,
	 * 则返回该Overlay, 否则返回null;
	 */
	@Override
	public Overlay remove(int location) {
		// get throws IndexOutOfBoundsException for a location outside 0..size()-1 before doRemove
		// is tried.
		Overlay child = mOverlays.get(location);
		
		if(child != null && child.doRemove(mapView)) {
			mOverlays.remove(child);
		} else {
			child = null;
		}
		return child;
	}

	/*
	 * @ param child
	 * 删除一个Overlay, 若该child不存在, doRemove()未被返回真值或其它,
	 * 不会真正删除
	 */
	@Override
	public boolean remove(Object child) {
		if(!(child instanceof Overlay))
			return false;
		
		// contains is checked first, so doRemove is never called for an overlay that is not in
		// this list. When doRemove returns false, the list is left unchanged and false is
		// returned.
		return contains(child) && ((Overlay)child).doRemove(mapView) ?
				mOverlays.remove(child) : false;
	}

	/*
	 * 依次删除给定集合中的对象
	 * @ param children
	 * 若全部删除成功, 则返回真值;
	 * 一旦某个对象删除失败, 其后的对象不再删除, 并返回false
	 */
	@Override
	public boolean removeAll(Collection<?> children) {
		boolean success = true;
		
		for(Object child : children) {
			// Same short-circuit as addAll: after the first failed remove, later elements are
			// skipped. Non-Overlay elements count as failures.
			if(success && remove(child)) {
				success = true;
			} else {
				success = false;
			}
		}
		
		return success;
	}

	/*
	 * 未实现.
	 */
	@Override
	public boolean retainAll(Collection<?> arg0) {
		throw new UnsupportedOperationException();
	}

	/*
	 * 同样未实现
	 */
	@Override
	public Overlay set(int location, Overlay child) {
		throw new UnsupportedOperationException();
	}

	/*
	 * 返回列表中Overlay的总数量
	 */
	@Override
	public int size() {
		return mOverlays.size();
	}

	/*
	 * 返回指定范围内(包括start, 不包括end)的Overlay对象列表.<br>
	 * 参阅List.subList(int, int);
	 * 请注意对subList返回的List进行增删时不会调用doAdd/doRemove.
	 */
	@Override
	public List<Overlay> subList(int start, int end) {
		return mOverlays.subList(start, end);
	}

	/*
	 * 将所有Overlay对象复制成一个数组返回.
	 */
	@Override
	public Object[] toArray() {
		return mOverlays.toArray();
	}

	/*
	 * 将所有Overlay对象填充到一个数组中
	 * @ param array
	 * array容量不足时返回一个新数组,
	 * array为NULL时抛出NullPointerException
	 */
	@Override
	public <T> T[] toArray(T[] array) {
		return mOverlays.toArray(array);
	}
}
