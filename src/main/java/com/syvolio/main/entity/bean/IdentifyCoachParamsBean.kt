/*
 * Collects the form fields of a coach application in a string map pre-seeded with empty values,
 * fills it through putString, reports the first gap with isInputAll and renders it as JSON in
 * toString; params is public, so callers may also read or write it directly.
 */
package com.syvolio.main.entity.bean

import org.json.JSONObject

/**
 * @description: 申请成为教练的参数
 */
class IdentifyCoachParamsBean {
    val params = HashMap<String, String>()

    init {
        params.put("identify.name", "")
        params.put("identify.idCard", "")
        params.put("identify.cardType", "1")
        params.put("identify.education", "")
        params.put("identify.qualifications", "")
        params.put("identify.speciality", "")
        params.put("identify.photo", "")
        params.put("identify.coachImg", "")
    }

    fun putString(key: String, value: String) {
        params.put(key, value)
    }

    /**
     * Returns the first matching prompt, or an empty string when complete: text fields first, then
     * venue, then both photos. identify.venuesId is not seeded in init, so it fails until
     * putString sets it; cardType is never checked.
     */
    fun isInputAll(): String {
        var result = "请将资料填写完整"
        if (params["identify.name"].isNullOrEmpty()) {
            return result
        }

        if (params["identify.idCard"].isNullOrEmpty()) {
            return result
        }

        if (params["identify.education"].isNullOrEmpty()) {
            return result
        }

        if (params["identify.qualifications"].isNullOrEmpty()) {
            return result
        }

        if (params["identify.speciality"].isNullOrEmpty()) {
            return result
        }

        if (params["identify.venuesId"].isNullOrEmpty()) {
            result = "请将绑定你的教学场馆"
            return result
        }

        result = "请上传照片"
        if (params["identify.photo"].isNullOrEmpty()) {
            return result
        }

        if (params["identify.coachImg"].isNullOrEmpty()) {
            return result
        }

        return ""
    }

    override fun toString(): String {
        return "IdentifyCoach${JSONObject(params).toString()}"
    }
}
