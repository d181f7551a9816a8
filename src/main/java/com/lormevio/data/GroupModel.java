/*
 * Results of the location content call: the list of UniversalModel items.
 */
package com.lormevio.data;

import java.util.List;

public class GroupModel {
    public List<UniversalModel> contents;
}
