/*
 * Plain list item holding a name and a flag. The MiListInterface methods read and write the same
 * two fields as the bean getters and setters, so changing a value either way changes what the
 * adapters show.
 */
package com.mi.dialog.model;

import com.mi.dialog.inter.MiListInterface;

public class DialogListBean implements MiListInterface {

    private String dataName;
    private boolean flag;

    /**
     * The flag comes first and the name second, the reverse of the field order.
     */
    public DialogListBean(boolean flag, String name) {
        this.dataName = name;
        this.flag = flag;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String getMiDialogShowData() {
        return dataName;
    }

    @Override
    public boolean getMiDialogFlag() {
        return flag;
    }

    @Override
    public void setMiDialogFlag(boolean isCheck) {
        this.flag = isCheck;
    }
}
