/*
 * Holder for one raw, untyped HashMap, created empty by the constructor and exposed as a public
 * field.
 */
package app.data;

import java.util.HashMap;

//存储数据的map
public class DataMap {

    public HashMap map;

    public DataMap() {
        map = new HashMap();
    }
}
