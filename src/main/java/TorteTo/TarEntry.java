/*
 * Holds the metadata and content of one tar archive entry, including permissions, owner, sizes,
 * type flag, link name, header and checksum bytes. setPermissions checks for three octal digits
 * and stores them in an eight-byte mode field kept in data, which the constructor fills with 644.
 * Content comes either from an in-memory byte array or from an attached input stream, and
 * openStream prefers the array when it is non-empty. clone rebuilds an entry through the setters.
 */
package TorteTo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class TarEntry extends ArchiveEntry {
    private boolean directory = false;
    private boolean extendedHeader = false;
    private int userId = 0;
    private int linkIndex = -1;
    private int typeFlag = 0;
    private String mode = "";
    private String userName = "";
    private String filePath = "";
    private String extraInfo = "";
    private String linkName = "";
    private String groupName = "";
    private long size = 0L;
    /**
     * declaredSize and actualSize stay -1 until set, and computeSize reads -1 in declaredSize as
     * meaning the size must come from the file on disk.
     */
    private long declaredSize = -1L;
    private long modTime = 0L;
    private long actualSize = -1L;
    private byte[] data = null;
    private byte[] header = null;
    private InputStream inputStream = null;     
    /**
     * content starts empty rather than null, so openStream falls back to inputStream until content
     * is set.
     */
    private byte[] content = TarEntry.EMPTY_BYTES;               
    private InputStream cachedStream = null; 
    private boolean padded = false;
    private boolean valid = true;
    private byte[] checksumBytes = TarEntry.EMPTY_BYTES;
    private OutputStream outputStream = null;   
    
    public static byte[] encodeMode(byte[] digits) {
        byte[] mode = new byte[8];
        writeModeBytes(digits, mode);
        return mode;
    }

    /**
     * digits must hold at least three bytes and mode at least eight; the field is four fixed
     * leading bytes, then the three digits at positions 4 to 6, then a zero byte.
     */
    public static void writeModeBytes(byte[] digits, byte[] mode) {
        mode[0] = 0x30;
        mode[1] = 0x30+1;
        mode[2] = 0x30;
        mode[3] = 0x30;
        mode[4] = digits[0];
        mode[5] = digits[1];
        mode[6] = digits[2];
        mode[7] = 0;
    }
    
    public TarEntry() {
        // Every new entry starts with the permission digits 644 in data.
        setPermissions("644");
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isPadded() {
        return padded;
    }

    public boolean isDirectory() {
        return directory;
    }

    public int getUserId() {
        return userId;
    }

    public String getMode() {
        return mode;
    }

        public long getSize() {
        return size;
    }

    public String getUserName() {
        return userName;
    }

    public long getDeclaredSize() {
        return declaredSize;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public long getModTime() {
        return modTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public long computeSize() {
        if (this.declaredSize != -1L) {
            // Once a declared size is set, the result is actualSize, which is still -1 if
            // setActualSize was never called.
            return actualSize;
        } else {
            // Otherwise the length of the file at filePath is used, or -1 when no such file
            // exists.
            if (new File(filePath).exists())
                return new File(filePath).length();
            else
                return -1L;
        }
    }

    public int getTypeFlag() {
        return typeFlag;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getLinkName() {
        return linkName;
    }

    public boolean isExtendedHeader() {
        return extendedHeader;
    }

    
    public String getPrefixString() {
        // Reads data from offset 4, where writeModeBytes puts the three permission digits.
        return ByteUtils.decode(data, 4, 3);
        }

    public byte[] getData() {
        return data;
    }

    public byte[] getHeader() {
        return header;
    }

    public String getGroupName() {
        return groupName;
    }

    public byte[] getContent() {
        return this.content;
    }
    public byte[] getChecksumBytes() {
        return checksumBytes;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setPadded(boolean padded) {
        this.padded = padded;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

      public void setSize(long size) {
        this.size = size;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeclaredSize(long declaredSize) {
        this.declaredSize = declaredSize;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }

    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
        // Flag 1 clears directory, flags 2 and 3 set it, and any other flag leaves directory as it
        // was.
        if (typeFlag == 1) {
            this.directory = false;
        }
        if (typeFlag == 2) {
            this.directory = true;
        }
        if (typeFlag == 3) {
            this.directory = true;
        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        }

    public void setLinkName(String linkName) {
        // A null link name is stored as an empty string, so getLinkName never returns null.
        this.linkName = (linkName == null)?"":linkName;
    }

    public void setExtendedHeader(boolean extendedHeader) {
        this.extendedHeader = extendedHeader;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setContent(byte[] content) {
        this.content = content;
        // Dropping the cached stream makes the next openStream read the new content from its
        // start.
        this.cachedStream = null;
    }

    public void setActualSize(long actualSize) {
        this.actualSize = actualSize;
    }
    
    public void setChecksumBytes(byte[] checksumBytes) {
        // Null is ignored, so checksumBytes stays non-null for getChecksumString, which resizes it
        // to eight bytes before decoding.
        if (checksumBytes != null) {
            this.checksumBytes = checksumBytes;
        }
    }
    
    public void setPermissions(String permissions) {
        byte[] digits = ByteUtils.encode(permissions);
        // For example, 755 passes, while 75 or 789 throws a ServerException with code 129 and
        // leaves data unchanged.
        if (digits.length != 3) {
            throw new ServerException(129, "Invalid tar permissions format. Must be three digits from 0 to 7.");
        }
        
        for (int i = 0; i < 3; i++)
            if (digits[i] < '0' || digits[i] > '7') {
                throw new ServerException(129, "Invalid tar permissions format. Must be three digits from 0 to 7.");
            }

        data = encodeMode(digits);
    }

    
    public String getChecksumString() {
        return ByteUtils.decodeAll(ByteUtils.resize(8, checksumBytes));
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The no-argument constructor puts 644 into data, but setData below replaces it with a
        // copy of this entry's data.
        TarEntry entry = new TarEntry();
        
        entry.setUserId(userId);
        entry.setMode(mode);
        entry.setSize(size);
        entry.setUserName(userName);
        entry.setDeclaredSize(declaredSize);
        entry.setFilePath(filePath);
        entry.setActualSize(actualSize);
        entry.setInputStream(inputStream);
        entry.setData(ByteUtils.copy(data));
        entry.setGroupName(groupName);
        entry.setTypeFlag(typeFlag);
        entry.setLinkName(linkName);
        // setDirectory runs after setTypeFlag, so the copied directory flag wins over the value
        // that setTypeFlag derives.
        entry.setDirectory(directory);
        // content and inputStream are shared with the clone, while data and header go through
        // ByteUtils.copy.
        entry.setContent(content);
        entry.setValid(valid);
        entry.setPadded(padded);
        entry.setChecksumBytes(checksumBytes);
        entry.setModTime(modTime);
        entry.setExtendedHeader(extendedHeader);
        entry.setLinkIndex(linkIndex);
        entry.setExtraInfo(extraInfo);
        entry.setHeader(ByteUtils.copy(header));
        
        return entry;
    }

    InputStream openStream() {
        // Non-empty content is served from one ByteArrayInputStream that is reused across calls,
        // so a second call continues where the first stopped; empty or null content returns
        // inputStream, which may be null.
        if (content != null && content.length > 0) {
            if (cachedStream == null) {
                cachedStream = new ByteArrayInputStream(content);
            }
            return cachedStream;
        }
        return getInputStream();
    }

    public OutputStream getOutputStream() {
        return this.outputStream;
    }
    
}
