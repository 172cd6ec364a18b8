package com.belvarel.maps.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the catalogue as the server sends it: "to" is the position of the page's last item
 * within "total".
 */
public class PaginatedResponse<T> implements Serializable {
    public Integer total;
    public Integer per_page;
    public Integer current_page;
    public Integer to;
    public ArrayList<T> data;
}
