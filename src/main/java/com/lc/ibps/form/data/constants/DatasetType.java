/*
 * Lists the kinds of data a form can be built on. Each constant copies its key and label from a
 * FormMode, and Jackson writes it as an object rather than as its name.
 */
package com.lc.ibps.form.data.constants;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.lc.ibps.api.form.constants.FormMode;

/**
 * 数据集类型：表单所依据的数据，输出为 {key, label}
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum DatasetType {

    BO(FormMode.BO),
    CODE_GEN(FormMode.CODE_GEN);

    private final String key;
    private final String label;

    /**
     * Both values are read once, when each constant is created.
     */
    DatasetType(FormMode mode) {
        this.key = mode.key();
        this.label = mode.label();
    }

}
