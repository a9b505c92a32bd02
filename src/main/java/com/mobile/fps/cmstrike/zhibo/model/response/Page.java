/*
 * Reply whose data lists the PageItem tabs, beside the status fields.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class Page extends BaseResponse {
    public List<PageItem> data;
}
