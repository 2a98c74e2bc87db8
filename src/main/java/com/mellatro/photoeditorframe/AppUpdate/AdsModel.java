/*
 * Gson model of a server answer: the entries under the "result" key, or null when Gson finds none.
 */
package com.mellatro.photoeditorframe.AppUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsModel {

    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

}
