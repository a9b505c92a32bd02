/*
 * Reply that adds the anchor ranking rows to the shared status fields.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class AnchorList extends BaseResponse {
    public List<Anchor> data;
}
