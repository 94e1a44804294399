/*
 * Holds one organization record from the PUB_ORGAN entity and answers tree questions about it.
 * fromData fills an instance from a Data row, one column key per field. isParentOf, isChildOf and
 * isSiblingOf fetch the other organ through OrganHelper.getOrganById and compare orgLevelCode
 * strings by prefix, so their answers depend on level codes being filled in along the tree. equals
 * and hashCode use the id alone, so two instances with the same id match in sets and maps whatever
 * their other fields hold.
 */
package com.hx.framework.organ.vo;

import com.hx.framework.sdk.OrganHelper;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized forms readable as long as the fields stay
 * compatible.
 */
public class Organ implements Cloneable, Serializable {

    private static final long serialVersionUID = -8422322296140444269L;
    
    /**
     * status is a String, so compare it with these codes using equals.
     */
    public static final String RIGHT_STATUS = "1";      //有效
    public static final String FORBID_STATUS = "2";     //禁用
    public static final String DELETE_STATUS = "3";     //已删除
    
    public static final String ORGAN_PREFIX = "Organ_";
    
    /**
     * Entity name and column keys; fromData reads each field through the key with the same
     * meaning.
     */
    public static final String ORGAN_ENTITY = "PUB_ORGAN";
    public static final String IDS          = "IDS";
    public static final String ID           = "ID";
    public static final String CNAME        = "CNAME";
    public static final String SHORT_CNAME  = "SHORT_CNAME";
    public static final String ENNAME       = "ENNAME";
    public static final String ORG_CODE     = "ORG_CODE";
    public static final String ORG_TYPE     = "ORG_TYPE"; 
    public static final String ORG_GRADE    = "ORG_GRADE";
    public static final String ORG_LEVEL    = "ORG_LEVEL";
    public static final String PARENT_ID    = "PARENT_ID";
    public static final String ORG_PHONE    = "ORG_PHONE";
    public static final String ORG_ADDR     = "ORG_ADDR";
    public static final String ORG_EMAIL    = "ORG_EMAIL";
    public static final String ORG_DOOR_NUM    = "ORG_DOOR_NUM";
    public static final String ORG_LEVEL_CODE   = "ORG_LEVEL_CODE";
    public static final String SEQ_NUM  = "SEQ_NUM";
    public static final String MEMO   = "MEMO";
    public static final String STATUS = "STATUS";
    public static final String COUNT_NUM    = "COUNT_NUM";
    public static final String RESP_PERSON = "RESP_PERSON";
    public static final String EXTEND_PROPS = "EXTEND_PROPS";
    public static final String AREA_CODE = "AREA_CODE";//行政区划代码

    //组织机构ID
    private String id;
    //机构名称
    private String cName;
    //机构简称
    private String shortCName;
    //组织机构代码
    private String orgCode;
    //外文名称
    private String enName;
    //机构类别
    private int orgType;
    //机构标准分类码
    private String orgGrade;
    //机构级别
    private int orgLevel;
    //父节点
    private String parentId;
    //机构联系电话
    private String orgPhone;
    //机构地址
    private String orgAddr;
    //机构邮箱
    private String orgEmail;
    //机构门牌号
    private String orgDoorNum;
    //机构级联编码
    private String orgLevelCode;
    //机构排序码
    private int seqNum;
    //机构状态
    private String status;
    //备注
    private String memo;
    //机构负责人
    private String respPerson;
    
    private String extendProps;
    
    private String areaCode;
    
    /**
     * Shallow copy from Object.clone. Every field is a String or int, so the copy shares String
     * references but setters on one copy leave the other alone. The checked exception cannot occur
     * because the class is Cloneable, so it is rethrown unchecked.
     */
    public Organ clone(){
        
        try {
            return (Organ)super.clone();
        }catch(CloneNotSupportedException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null for a null row. String columns pass "" as the default to getString. The three
     * int columns use getInt with no default, so their value for a missing column depends on Data.
     */
    public static Organ fromData(Data data){
        
        if(data == null){
            return null;
        }
        Organ organ = new Organ();
        organ.setId(data.getString(ID,""));
        organ.setcName(data.getString(CNAME,""));
        organ.setShortCName(data.getString(SHORT_CNAME, ""));
        organ.setOrgCode(data.getString(ORG_CODE, ""));
        organ.setEnName(data.getString(ENNAME, ""));
        organ.setOrgType(data.getInt(ORG_TYPE));
        organ.setOrgGrade(data.getString(ORG_GRADE,""));
        organ.setOrgLevel(data.getInt(ORG_LEVEL));
        organ.setParentId(data.getString(PARENT_ID,""));
        organ.setOrgPhone(data.getString(ORG_PHONE, ""));
        organ.setOrgAddr(data.getString(ORG_ADDR,""));
        organ.setOrgEmail(data.getString(ORG_EMAIL, ""));
        organ.setOrgDoorNum(data.getString(ORG_DOOR_NUM,""));
        organ.setOrgLevelCode(data.getString(ORG_LEVEL_CODE,""));
        organ.setSeqNum(data.getInt(SEQ_NUM));
        organ.setStatus(data.getString(STATUS,""));
        organ.setMemo(data.getString(MEMO, ""));
        organ.setRespPerson(data.getString(RESP_PERSON,""));
        organ.setExtendProps(data.getString(EXTEND_PROPS,""));
        organ.setAreaCode(data.getString(AREA_CODE,""));
        
        return organ;
    }
    
    /**
     * True when the organ with id oid has a level code that starts with this one. A code equal to
     * this one also counts, since a string starts with itself. An unknown oid or a null code on
     * either side gives false. The test is a plain prefix, so code 001 matches both 001002 and
     * 0012.
     */
    public boolean isParentOf(String oid){
        Organ o = OrganHelper.getOrganById(oid);
        if(o==null)
            return false;
        if(o.getOrgLevelCode()==null||this.getOrgLevelCode()==null)
            return false;
        if(o.getOrgLevelCode().startsWith(this.getOrgLevelCode()))
            return true;
        return false;
    }
    
    /**
     * If this organ's parent resolves, the other organ must have a level code that starts with the
     * parent's code, as this one must, and the two parentIds must be equal. Otherwise a parentId
     * of "0" on both sides is the only case that gives true.
     */
    public boolean isSiblingOf(String oid){
        Organ oo = OrganHelper.getOrganById(oid);
        Organ o = this.getParentOrgan();
        if(o!=null){
            if(oo==null)
                return false;
            if(oo.getOrgLevelCode()==null||this.getOrgLevelCode()==null)
                return false;
            if(!this.getOrgLevelCode().startsWith(o.getOrgLevelCode()))
                return false;
            if(!oo.getOrgLevelCode().startsWith(o.getOrgLevelCode()))
                return false;
            if(!this.getParentId().equals(oo.getParentId()))
                return false;
            return true;
        }else{
            if(oo==null)
                return false;
            // Without a resolvable parent, two organs count as siblings only at the "0" level. An
            // organ whose parentId points to no record gives false.
            if("0".equals(oo.getParentId())&&"0".equals(this.getParentId())){
                return true;
            }
            return false;
        }
    }
    
    /**
     * Reverse of isParentOf: true when this level code starts with the code of organ oid, so an
     * organ passes as a child of itself. An unknown oid or a null code gives false.
     */
    public boolean isChildOf(String oid){
        Organ o = OrganHelper.getOrganById(oid);
        if(o==null)
            return false;
        if(o.getOrgLevelCode()==null||this.getOrgLevelCode()==null)
            return false;
        if(this.getOrgLevelCode().startsWith(o.getOrgLevelCode()))
            return true;
        return false;
    }
    
    /**
     * Looks the parent up through OrganHelper on every call and keeps no result, so isSiblingOf
     * makes two lookups.
     */
    public Organ getParentOrgan(){
        return OrganHelper.getOrganById(this.getParentId());
    }

	/*************** getter and setter *******************/
    
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
    /**
     * getcName, getCName, setcName and setCName all read or write the same cName field.
     */
    public String getcName() {
        return cName;
    }
    public String getCName() {
        return cName;
    }
    public void setcName(String cName) {
        this.cName = cName;
    }
    public void setCName(String cName) {
        this.cName = cName;
    }
    public String getShortCName() {
        return shortCName;
    }
    public void setShortCName(String shortCName) {
        this.shortCName = shortCName;
    }
    public String getOrgCode() {
        return orgCode;
    }
    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
    public String getEnName() {
        return enName;
    }
    public void setEnName(String enName) {
        this.enName = enName;
    }
    public int getOrgType() {
        return orgType;
    }
    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }
    public String getOrgGrade() {
        return orgGrade;
    }
    public void setOrgGrade(String orgGrade) {
        this.orgGrade = orgGrade;
    }
    public int getOrgLevel() {
        return orgLevel;
    }
    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }
    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getOrgPhone() {
        return orgPhone;
    }
    public void setOrgPhone(String orgPhone) {
        this.orgPhone = orgPhone;
    }
    public String getOrgAddr() {
        return orgAddr;
    }
    public void setOrgAddr(String orgAddr) {
        this.orgAddr = orgAddr;
    }
    public String getOrgEmail() {
        return orgEmail;
    }
    public void setOrgEmail(String orgEmail) {
        this.orgEmail = orgEmail;
    }
    public String getOrgDoorNum() {
        return orgDoorNum;
    }
    public void setOrgDoorNum(String orgDoorNum) {
        this.orgDoorNum = orgDoorNum;
    }
    public String getOrgLevelCode() {
        return orgLevelCode;
    }
    public void setOrgLevelCode(String orgLevelCode) {
        this.orgLevelCode = orgLevelCode;
    }
    public int getSeqNum() {
        return seqNum;
    }
    
    public String getRespPerson() {
        return respPerson;
    }

    public void setRespPerson(String respPerson) {
        this.respPerson = respPerson;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getMemo() {
        return memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    
    public String getExtendProps() {
        return extendProps;
    }

    public void setExtendProps(String extendProps) {
        this.extendProps = extendProps;
    }

    /**
     * Leaves out shortCName, respPerson, extendProps and areaCode.
     */
    @Override
    
    public String toString() {
        return "Organ [id=" + id + ", cName=" + cName + ", orgCode="
                + orgCode + ", enName=" + enName + ", orgType=" + orgType
                + ", orgGrade=" + orgGrade + ", orgLevel=" + orgLevel
                + ", parentId=" + parentId + ", orgPhone=" + orgPhone
                + ", orgAddr=" + orgAddr + ", orgEmail=" + orgEmail
                + ", orgDoorNum=" + orgDoorNum + ", orgLevelCode="
                + orgLevelCode + ", seqNum=" + seqNum + ", status=" + status
                + ", memo=" + memo + "]";
    }

    /**
     * Compares only id, and two null ids are equal. The getClass check means a subclass instance
     * never equals a plain Organ.
     */
    @Override
    
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Organ other = (Organ) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    /**
     * Matches equals: hashes id only, and gives 0 for a null id.
     */
    @Override
    public int hashCode() {
        return (id == null) ? 0 : id.hashCode();
    }
	
    
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

}
