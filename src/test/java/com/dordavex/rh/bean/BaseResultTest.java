/*
 * Checks that a BaseResult counts as a success while its code is unset, and as a failure once the
 * code is non-zero.
 */
package com.dordavex.rh.bean;

import static org.junit.Assert.*;

import org.junit.Test;

public class BaseResultTest {
    @Test
    public void unsetCodeIsSuccessNonZeroIsFailure() {
        BaseResult<ResultPayload> r = new BaseResult<>();
        r.setData(new ResultPayload() {});
        assertTrue(r.isSuccess());
        r.setCode(1);
        assertFalse(r.isSuccess());
    }
}
