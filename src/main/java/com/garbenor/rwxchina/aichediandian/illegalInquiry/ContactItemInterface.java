package com.garbenor.rwxchina.aichediandian.illegalInquiry;

/**
 * 此接口规定实现了该接口的类应该有那些行为
 */
public interface ContactItemInterface {
      String getDisplayInfo();
       
       /**
        * Sort key for ContactItemComparator. A null key sorts before any other.
        */
       String getItemForIndex();
}
