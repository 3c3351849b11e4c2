/*
 * Callback that receives the reachability result from CheckDataPack on the main thread.
 */
package com.github.shadowsocks

public interface Icheckdata {
    fun resultdata(result : Boolean?)
}
