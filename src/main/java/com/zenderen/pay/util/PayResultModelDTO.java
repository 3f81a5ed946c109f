/*
 * Serializable call result holding a code, a success or fail word derived from that code, and an
 * optional model.
 */
package com.zenderen.pay.util;

import java.io.Serializable;

/**
 * 调用结果：code 200、201 为成功（result 为 success），其余为失败（result 为 fail）；model 为返回的数据
 */
public class PayResultModelDTO<T> implements Serializable {

    private int code;
    private String result;
    private T model;

    public PayResultModelDTO() {
        this(200);
    }

    public PayResultModelDTO(int code) {
        this.code = code;
        // Any code below 300 gives success: 200 and 201 do, while 500 and 200001 give fail.
        this.result = code < 300 ? "success" : "fail";
    }

    public int getCode() { return code; }
    public String getResult() { return result; }
    public T getModel() { return model; }
    public void setModel(T model) { this.model = model; }
}
