/*
 * Gson-mapped holder whose only field is read from and written to the JSON key cdCvmModel.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class CardCvmContainer {
    @SerializedName("cdCvmModel")
    CardCvmModel cdCvmModel;
}
