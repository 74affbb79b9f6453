/*
 * FriendGroup gathers User entries under one groupString key. equals and hashCode use only that
 * key, so groups with the same key count as one in a HashSet or HashMap; groupString must be
 * non-null before either is called.
 */
package com.talsarel.teacher.entitys;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 好友分组
 * 
 */
public class FriendGroup {

    public String groupString;
    public List<User> friends = new ArrayList<>();


    @Override
    public boolean equals(Object o) {
        if(o instanceof  FriendGroup){
            FriendGroup g = (FriendGroup)o;
            return groupString.equals(g.groupString);
        }
        return false;
    }


    @Override
    public int hashCode() {
        return groupString.hashCode();
    }



    /**
     * Orders groups with String.compareTo on the key, so "A" sorts before "B" and before "a".
     */
    public static class FriendGroupComparator implements Comparator<FriendGroup>{

        @Override
        public int compare(FriendGroup lhs, FriendGroup rhs) {
            return lhs.groupString.compareTo(rhs.groupString);
        }
    }

}
