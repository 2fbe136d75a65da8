/*
 * Stand-in for the Bmob cloud SDK's row type (see Bmob.java): the columns every table has.
 */
package cn.bmob.v3;

public class BmobObject {
    public String objectId;
    public String createdAt;
    public String updatedAt;

    public String getObjectId() {
        return objectId;
    }
}
