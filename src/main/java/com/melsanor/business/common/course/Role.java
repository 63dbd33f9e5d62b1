/*
 * Models an organization role as a node in a tree of up to three levels, where each role keeps its
 * child roles in role_list. A role can be passed on through Java serialization or through Parcel.
 * With Parcel, writeToParcel and the Parcel constructor flatten and rebuild the whole subtree by
 * recursing through CREATOR. Equality and hashing depend only on role_id, so names, levels and
 * selection state don't affect lookups. getTestRoles builds a fixed sample tree.
 */
package com.melsanor.business.common.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description :组织角色的Model数据
 * Role title.当level=1时，说明此title是一级标题，后面是所有2级的列表；如果level=2是2级列表的title，后面是对应的三级列表；三级列表level=3.
 */
public class Role implements Serializable, Parcelable {
    /**
     * Identity key. equals and hashCode use only this field, so two roles with the same id match
     * even if their names, levels or selection differ.
     */
    public int role_id;
    public String role_name; // 角色名字
    public int level;// 1,2,3 level
    public ArrayList<Role> role_list; // 角色的下级列表
    /**
     * This flag is not part of equality, so toggling it leaves a role findable by contains or
     * indexOf in lists and sets.
     */
    public boolean isSelected;

    public Role() {
    }

    /**
     * 获取测试数据
     */
    public static ArrayList<Role> getTestRoles() {
        // Returns seven top-level roles, with ids 1 to 12 spread over the tree. m1 holds level-2
        // m2, which holds level-3 i3, and n5 holds three level-2 children. Every other node gets
        // an empty list rather than null.
        ArrayList<Role> all_roles = new ArrayList<Role>();
        Role m1 = new Role();
        m1.role_name = "教师";
        m1.role_id = 1;
        m1.level = 1;
        m1.role_list = new ArrayList<Role>();
        all_roles.add(m1);

        Role n1 = new Role();
        n1.role_name = "学生";
        n1.role_id = 2;
        n1.level = 1;
        n1.role_list = new ArrayList<Role>();
        all_roles.add(n1);

        // 给第一个角色加一个二级
        Role m2 = new Role();
        m2.role_name = "教学管理";
        m2.role_id = 3;
        m2.level = 2;
        m2.role_list = new ArrayList<Role>();
        m1.role_list.add(m2);

        Role n2 = new Role();
        n2.role_name = "培训师";
        n2.role_id = 4;
        n2.level = 1;
        n2.role_list = new ArrayList<Role>();
        all_roles.add(n2);

        // 给3级角色
        Role i3 = new Role();
        i3.role_name = "企业员工";
        i3.role_id = 5;
        i3.level = 3;
        i3.role_list = new ArrayList<Role>();
        m2.role_list.add(i3);

        Role n4 = new Role();
        n4.role_name = "企业管理人员";
        n4.role_id = 6;
        n4.level = 1;
        n4.role_list = new ArrayList<Role>();
        all_roles.add(n4);

        Role i5 = new Role();
        i5.role_name = "人力资源";
        i5.role_id = 7;
        i5.level = 1;
        i5.role_list = new ArrayList<Role>();
        all_roles.add(i5);

        Role n5 = new Role();
        n5.role_name = "演讲者";
        n5.role_id = 8;
        n5.level = 1;
        n5.role_list = new ArrayList<Role>();
        all_roles.add(n5);

        // 给演讲者加2级的
        Role m6 = new Role();
        m6.role_name = "事业单位工作者";
        m6.role_id = 9;
        m6.level = 2;
        m6.role_list = new ArrayList<Role>();
        n5.role_list.add(m6);
        Role m7 = new Role();
        m7.role_name = "政府机构工作者";
        m7.role_id = 10;
        m7.level = 2;
        m7.role_list = new ArrayList<Role>();
        n5.role_list.add(m7);
        Role n7 = new Role();
        n7.role_name = "培训机构员工";
        n7.role_id = 11;
        n7.level = 2;
        n7.role_list = new ArrayList<Role>();
        n5.role_list.add(n7);

        Role n8 = new Role();
        n8.role_name = "其它";
        n8.role_id = 12;
        n8.level = 1;
        n8.role_list = new ArrayList<Role>();
        all_roles.add(n8);
        return all_roles;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, because Parcel stores values
        // by position; reordering one side misreads every later field.
        dest.writeInt(this.role_id);
        dest.writeString(this.role_name);
        dest.writeInt(this.level);
        // Writes each child through its own writeToParcel, so the entire subtree is flattened. A
        // null list is written as a marker and read back as null.
        dest.writeTypedList(this.role_list);
        // The flag travels as a byte: 1 for true, 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public Role(Parcel in) {
        this.role_id = in.readInt();
        this.role_name = in.readString();
        this.level = in.readInt();
        // Rebuilds the children by calling CREATOR for each entry, which re-enters this
        // constructor and mirrors the recursion in writeToParcel.
        this.role_list = in.createTypedArrayList(Role.CREATOR);
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel source) {
            return new Role(source);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Role role = (Role) o;
        return role_id == role.role_id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal ids give equal hashes; for example, role 7 hashes to
        // 7.
        return role_id;
    }
}
