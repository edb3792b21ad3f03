/*
 * The nested RecordModel wraps a nullable Content list; Content's three nullable String vals stay
 * null unless set through reflection.
 */
package com.dordenex.xdzjinfu.obj

import java.io.Serializable

class RecordModel : Serializable {

    class RecordModel : Serializable {
        val content: List<Content>? = null
    }

    class Content : Serializable {
        val docNames: String? = null
        val createByName: String? = null
        val createDate: String? = null
    }
}
