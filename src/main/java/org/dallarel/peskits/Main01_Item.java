/*
 * Plain holder for one row's nation code, name and file name, set by the constructor and
 * changeable through setters; the adapter reads all three when binding a row.
 */
package org.dallarel.peskits;

public class Main01_Item {
    private String Nation;
    private String Name;
    private String File;

    // 생성자 선언
    public Main01_Item(String Nation, String Name, String File){
        this.Nation = Nation;
        this.Name = Name;
        this.File = File;
    }

    // 국가 코드
    public String getNation() {
        return Nation;
    }
    public void setNation(String Nation) {
        this.Nation = Nation;
    }

    // 이름
    public String getName() {
        return Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }

    // 파일 명
    public String getFile() {
        return File;
    }
    public void setFile(String File) {
        this.File = File;
    }

}
