/*
 * Holds one row's nation code, display name and file text as mutable strings; the adapter reads
 * the nation to pick a flag, the name for filtering and all three for display.
 */
package org.dallarel.peskits;

public class Main02_Item {
    private String Nation;
    private String Name;
    private String File;
    public Main02_Item(String _Nation, String _Name,
                    String _File) {
        Nation = _Nation;
        Name = _Name;
        File = _File;
    }
    public String getNation() {
        return Nation;
    }
    public void setNation(String nation) {
        Nation = nation;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getFile() {
        return File;
    }
    public void setFile(String file) {
        File = file;
    }
    }
