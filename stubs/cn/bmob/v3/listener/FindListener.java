/*
 * Stand-in for the Bmob cloud SDK (see cn/bmob/v3/Bmob.java): receives a query's rows, or the
 * error with a null list. Its type argument names the table.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
