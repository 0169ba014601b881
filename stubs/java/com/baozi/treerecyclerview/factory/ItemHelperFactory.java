// Stand-in for the TreeRecyclerView library's ItemHelperFactory
// (com.baozi.treerecyclerview.factory): makes the tree's rows from data. The row class of each
// data class is listed here by name, in one place; a row class not in the build is skipped.
package com.baozi.treerecyclerview.factory;

import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemHelperFactory {

    // data class name, row class name
    private static final String[][] ROWS = {
            {"com.open.teachermanager.factory.bean.city.ProvinceBean", "com.open.teachermanager.factory.bean.city.ProvinceItemParent"},
            {"com.open.teachermanager.factory.bean.city.ProvinceBean$CityBean", "com.open.teachermanager.factory.bean.city.CountyItemParent"},
            {"com.open.teachermanager.factory.bean.city.ProvinceBean$CityBean$AreasBean", "com.open.teachermanager.factory.bean.city.AreaItem"},
    };

    @SuppressWarnings("unchecked")
    public static List<TreeItem> createItems(List<?> list, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        if (list == null) {
            return items;
        }
        for (Object data : list) {
            Class<?> row = rowClass(data.getClass().getName());
            if (row == null) {
                continue;
            }
            try {
                TreeItem item = (TreeItem) row.getDeclaredConstructor().newInstance();
                item.setParentItem(parent);
                item.setData(data);
                items.add(item);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make a row " + row.getName(), e);
            }
        }
        return items;
    }

    private static Class<?> rowClass(String dataClass) {
        for (String[] pair : ROWS) {
            if (pair[0].equals(dataClass)) {
                try {
                    return Class.forName(pair[1]);
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
