/*
 * Stand-in for the Bmob cloud SDK (see Bmob.java): filters the rows of the table that the
 * listener's type argument names (its simple class name) in the local table file, and hands the
 * matching rows to the listener on the main thread.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /**
     * Here the table file is read and parsed on the caller's thread, and only the callback is
     * posted to the main looper. The Bmob SDK instead runs its cloud query off the caller's
     * thread.
     */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        List<T> found = null;
        BmobException error = null;
        try {
            Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            if (Bmob.tableFile == null || !Bmob.tableFile.isFile()) {
                throw new BmobException(1, "no table file: " + Bmob.tableFile);
            }
            JSONObject tables = JSON.parseObject(new String(Files.readAllBytes(Bmob.tableFile.toPath()),
                    StandardCharsets.UTF_8));
            JSONArray rows = tables.getJSONArray(type.getSimpleName());
            if (rows == null) {
                throw new BmobException(2, "no table " + type.getSimpleName());
            }
            found = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (matches(row)) {
                    found.add(row.toJavaObject(type));
                }
            }
        } catch (BmobException e) {
            error = e;
        } catch (Exception e) {
            error = new BmobException(3, e.toString());
        }
        final List<T> list = found;
        final BmobException e = error;
        new Handler(Looper.getMainLooper()).post(() -> listener.done(list, e));
    }

    private boolean matches(JSONObject row) {
        for (Map.Entry<String, Object> w : equalTo.entrySet()) {
            Object v = row.get(w.getKey());
            if (v == null || !Objects.equals(String.valueOf(v), String.valueOf(w.getValue()))) {
                return false;
            }
        }
        return true;
    }
}
