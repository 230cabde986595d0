package com.solrinia.engine;

import com.solrinia.Device;
import com.solrinia.Oauth;
import com.solrinia.SolriniaClientOS;
import com.solrinia.SyncEvent;
import com.solrinia.User;
import com.solrinia.UserQuota;
import com.solrinia.YException;
import com.solrinia.YException.ErrorCode;
import com.solrinia.fsync.Member;
import com.solrinia.jni.ContextImpl;
import com.solrinia.jni.DummyRevision;
import com.solrinia.jni.DummyToken;
import com.solrinia.jni.FileStatusImpl;
import com.solrinia.jni.FileSynchronizerImpl;
import com.solrinia.jni.JniFsCallback;
import com.solrinia.jni.MemberImpl;
import com.solrinia.jni.NativeEvent;

import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for what the native library "solrinia" talked to and ran: the cloud server (accounts,
 * each account's remote tree, trash, public links, groups) and the sync engine on the device
 * (sessions, handles, transfers, events). Everything is held in memory; the jni shadows in this
 * package turn each native call into a call here. Handles are the longs and "type_handle" strings
 * the jni classes carry; a handle stays valid for as long as the process runs.
 */
public final class Server {
    static final int FILE = 1, FOLDER = 2, GROUP = 3, LINK = 4;
    static final int ST_ACTIVE = 2, ST_UPLOADING = 5, ST_DOWNLOADING = 6, ST_PAUSED = 7;
    static final String WEB = "http://web1.cloud-drive.example";
    static final long SPACE = 10L * 1024 * 1024 * 1024;
    static final int CHUNK = 32 * 1024;
    static final long CHUNK_MS = 10, PROGRESS_MS = 500;

    static final Map<Long, Object> handles = new HashMap<Long, Object>();
    static long lastHandle = 1000;
    static final Map<String, Account> accounts = new HashMap<String, Account>();
    static final Map<String, Token> tokens = new HashMap<String, Token>();
    static final List<Node> groups = new ArrayList<Node>();
    static final List<Transfer> transfers = new ArrayList<Transfer>();
    /** Emails (lower case) of the accounts that are paid for: only test code adds any. */
    static final Set<String> paid = new HashSet<String>();
    static String dataDir;
    static String os = "Android", osVersion = "";
    static String clientId, clientSecret, deviceName = "";
    static boolean reachable = true;
    static Session current;
    static final ExecutorService events = Executors.newSingleThreadExecutor(r -> daemon(r, "solrinia-events"));
    static Thread worker;

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    // ---- model ----

    static final class Account {
        String id, email, password, name, alias, mobile;
        Node root;
        final List<Oauth> bindings = new ArrayList<Oauth>();
        final List<Node> trash = new ArrayList<Node>();
        final Set<String> devices = new LinkedHashSet<String>();

        User user() { return new User(id, email, name, alias, mobile); }
        Member member() { return new MemberImpl(name, alias != null ? alias : name, email); }
    }

    static final class Token {
        Account account;
        String device;
        long created;
    }

    static final class Session {
        Account account;
        Device device;
        String token;
        long tokenCreated;
        ContextImpl ctx;
        JniFsCallback callback;
        boolean started, ended;
        final List<String> excludes = new ArrayList<String>();
    }

    static final class Rev {
        String id, hash, committer, device;
        byte[] data;
        long created, modified;
    }

    static final class Node {
        long handle;
        int kind;
        String name;
        Node parent;
        Account owner;
        final List<Node> children = new ArrayList<Node>();
        long created, modified;
        final List<Rev> revs = new ArrayList<Rev>();
        int nextRev = 1;
        boolean trashed, purged;
        Node trashParent;
        Link link;
        String localPath;
        boolean synced;
        Transfer transfer;
        Group group;

        Rev head() { return revs.isEmpty() ? null : revs.get(revs.size() - 1); }
        byte[] data() { Rev r = head(); return r == null ? new byte[0] : r.data; }
        boolean isDir() { return kind != FILE; }
    }

    static final class Link {
        long handle;
        Node target;
        String url;
        long created;
        int protect;
        String password, question, answer;
        int numDownload;
        long expiration = -1;
    }

    static final class Group {
        String url;
        Account owner;
        final Set<String> admins = new LinkedHashSet<String>();
        final List<Account> members = new ArrayList<Account>();
        final List<Account> blacklist = new ArrayList<Account>();
        final List<JoinRequest> requests = new ArrayList<JoinRequest>();
        final Map<Account, Long> added = new HashMap<Account, Long>();
    }

    static final class JoinRequest {
        long handle;
        Node group;
        Account user;
        String message;
        int status = 1;
        long created;
    }

    static final class Event {
        int type, evt;
        String object;
        long created = System.currentTimeMillis();
        long total, finished;
        double speed;
        int setting;
        boolean end;
        Device device;
    }

    static final class Transfer {
        Node node;
        boolean upload, explicit;
        String localPath;
        byte[] buf;
        long total, finished, started;
        double speed;
        int state;
        long lastProgress;
        Session session;
        Batch batch;
    }

    static final class Batch {
        Node folder;
        int remaining;
        Session session;
    }

    static final class Iter {
        final List<String> items = new ArrayList<String>();
        int pos;
    }

    // ---- helpers ----

    static YException error(ErrorCode code, String msg) { return new YException(code, msg); }

    static synchronized long register(Object o) {
        long h = ++lastHandle;
        handles.put(h, o);
        return h;
    }

    static synchronized Object get(long h) { return handles.get(h); }

    static synchronized Node node(long h) throws YException {
        Object o = handles.get(h);
        if (o instanceof Link)
            return ((Link) o).target;
        if (!(o instanceof Node))
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no such object");
        return (Node) o;
    }

    static String addr(Node n) { return n.kind + "_" + n.handle; }

    static String path(Node n) {
        Node parent = n.trashed ? n.trashParent : n.parent;
        if (parent == null)
            return "/";
        String p = path(parent);
        return (p.equals("/") ? "" : p) + "/" + n.name;
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static long size(Node n) {
        if (n.kind == FILE)
            return n.transfer != null && n.head() == null ? n.transfer.total : n.data().length;
        long s = 0;
        for (Node c : n.children)
            s += size(c);
        return s;
    }

    static long used(Account a) {
        long s = size(a.root);
        for (Node n : a.trash)
            s += size(n);
        return s;
    }

    static String mime(String name) {
        String m = URLConnection.guessContentTypeFromName(name.toLowerCase());
        return m != null ? m : "application/octet-stream";
    }

    static boolean reachable() throws YException {
        if (!reachable)
            throw error(ErrorCode.ERR_NETWORK, "Couldn't connect to server: server unreachable");
        return true;
    }

    static Session live(Session s) throws YException {
        if (s == null || s.ended)
            throw error(ErrorCode.ERR_NOT_LOGGED_IN, "not_logged_in");
        return s;
    }

    static Account me() throws YException { return live(current).account; }

    static List<Node> visibleRoot(Account a) {
        List<Node> list = new ArrayList<Node>(a.root.children);
        for (Node g : groups)
            if (g.owner != a && !g.trashed && g.group.members.contains(a))
                list.add(g);
        return list;
    }

    static List<Node> siblings(Node parent) {
        return parent == parent.owner.root ? visibleRoot(parent.owner) : parent.children;
    }

    static Node child(List<Node> list, String name) {
        for (Node n : list)
            if (n.name.equals(name))
                return n;
        return null;
    }

    static Node find(Account a, String path) {
        List<Node> level = visibleRoot(a);
        Node n = null;
        for (String part : path.split("/")) {
            if (part.length() == 0)
                continue;
            n = child(level, part);
            if (n == null)
                return null;
            level = n.children;
        }
        return n;
    }

    static Node newNode(Account owner, Node parent, String name, int kind) {
        Node n = new Node();
        n.kind = kind;
        n.name = name;
        n.owner = owner;
        n.created = n.modified = System.currentTimeMillis();
        n.handle = register(n);
        if (parent != null) {
            n.parent = parent;
            parent.children.add(n);
        }
        return n;
    }

    static String freeName(Node parent, String name) {
        if (child(parent.children, name) == null)
            return name;
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name, ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++)
            if (child(parent.children, base + " (" + i + ")" + ext) == null)
                return base + " (" + i + ")" + ext;
    }

    static boolean inSyncedTree(Node n) {
        for (Node p = n; p != null; p = p.parent)
            if (p.synced)
                return true;
        return false;
    }

    static String localPathOf(Node n) {
        if (n.localPath != null)
            return n.localPath;
        if (n.parent == null)
            return null;
        String p = localPathOf(n.parent);
        return p == null || !inSyncedTree(n.parent) ? null : p + "/" + n.name;
    }

    static void addRevision(Node n, byte[] data, long modified, Session s) {
        Rev r = new Rev();
        r.id = String.valueOf(n.nextRev++);
        r.data = data;
        r.hash = sha1(data);
        r.created = System.currentTimeMillis();
        r.modified = modified;
        r.committer = s != null ? s.account.email : n.owner.email;
        r.device = s != null ? s.device.getName() : "";
        n.revs.add(r);
        n.modified = modified;
    }

    static void collect(Node n, List<Node> out) {
        for (Node c : n.children) {
            out.add(c);
            collect(c, out);
        }
    }

    // ---- events ----

    static void emit(final Session s, final String kind, int type, int evt, Node obj) {
        Event e = new Event();
        e.type = type;
        e.evt = evt;
        e.object = obj != null ? addr(obj) : null;
        emit(s, kind, e);
    }

    static void emit(Session s, String kind, Event e) {
        dispatch(s, kind, e.type + "_" + register(e));
    }

    static void dispatch(final Session s, final String kind, final String address) {
        events.execute(() -> {
            JniFsCallback cb = s == null || s.ended ? null : s.callback;
            if (cb == null)
                return;
            try {
                switch (kind) {
                    case "change": cb.nOnChange(address); break;
                    case "upload": cb.nOnUploadProgress(address); break;
                    case "download": cb.nOnDownloadProgress(address); break;
                    case "pause": cb.nOnPause(address); break;
                    case "resume": cb.nOnResume(address); break;
                    case "cancel": cb.nOnCancel(address); break;
                    default: cb.nOnError(address); break;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    static void change(Node n, int evt) {
        emit(current, "change", NativeEvent.TYPE_SYNCABLE_EVENT, evt, n);
    }

    static Event progressEvent(Transfer t) {
        Event e = new Event();
        e.type = NativeEvent.TYPE_PROGRESS_EVENT;
        e.evt = t.upload ? SyncEvent.EVT_OBJ_UPLOAD_PROGRESS : SyncEvent.EVT_OBJ_DOWNLOAD_PROGRESS;
        e.object = addr(t.node);
        e.total = t.total;
        e.finished = t.finished;
        e.speed = t.speed;
        return e;
    }

    // ---- client and accounts ----

    static synchronized boolean initialize(SolriniaClientOS clientOs, String appDataPath) {
        if (clientOs != null) {
            os = clientOs.getOS();
            osVersion = clientOs.getOSVersion();
        }
        dataDir = appDataPath;
        if (dataDir != null)
            new File(dataDir).mkdirs();
        System.setProperty("java.awt.headless", "true");
        return true;
    }

    static synchronized boolean exists(String email) throws YException {
        reachable();
        return email != null && accounts.containsKey(email.trim().toLowerCase());
    }

    static synchronized User createUser(String email, String password, String name) throws YException {
        reachable();
        if (email == null || !email.contains("@"))
            throw error(ErrorCode.ERR_INVALID_EMAIL, "invalid_email");
        if (password == null || password.length() == 0)
            throw error(ErrorCode.ERR_INVALID_PASSWORD, "invalid_password");
        if (exists(email))
            throw error(ErrorCode.ERR_EXISTS, "email already used");
        Account a = new Account();
        a.id = String.valueOf(accounts.size() + 1);
        a.email = email.trim();
        a.password = password;
        a.name = name != null ? name : a.email;
        a.root = new Node();
        a.root.kind = FOLDER;
        a.root.name = "";
        a.root.owner = a;
        accounts.put(a.email.toLowerCase(), a);
        return a.user();
    }

    static Session open(Account a, String device) {
        if (current != null)
            end(current);
        Session s = new Session();
        s.account = a;
        String name = device == null || device.trim().length() == 0 ? os : device;
        s.device = new Device(sha1((a.email + "/" + name).getBytes()).substring(0, 16), name, os, osVersion);
        a.devices.add(name);
        s.token = UUID.randomUUID().toString();
        s.tokenCreated = System.currentTimeMillis();
        Token t = new Token();
        t.account = a;
        t.device = name;
        t.created = s.tokenCreated;
        tokens.put(s.token, t);
        s.ctx = new ContextImpl();
        ((ShadowContextImpl) Shadow.extract(s.ctx)).session = s;
        current = s;
        return s;
    }

    static void checkPaid(Account a) throws YException {
        if (!paid.contains(a.email.toLowerCase()))
            throw error(ErrorCode.ERR_USER_UNPAID, "user_unpaid: the account's plan has expired");
    }

    static synchronized ContextImpl authenticate(String email, String password) throws YException {
        reachable();
        if (email == null || email.length() == 0 || password == null)
            throw error(ErrorCode.ERR_INVALID_PARAMS, "invalid_request");
        Account a = accounts.get(email.trim().toLowerCase());
        if (a == null)
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no such account");
        if (!a.password.equals(password))
            throw error(ErrorCode.ERR_INVALID_PASSWORD, "invalid_password");
        checkPaid(a);
        return open(a, deviceName).ctx;
    }

    static synchronized ContextImpl authenticate(DummyToken token) throws YException {
        reachable();
        Token t = token == null ? null : tokens.get(token.token_);
        if (t == null)
            throw error(ErrorCode.ERR_INVALID_TOKEN, "invalid_token");
        checkPaid(t.account);
        return open(t.account, t.device).ctx;
    }

    static synchronized ContextImpl authenticateOauth(String provider, String uid) throws YException {
        reachable();
        Account a = boundTo(provider, uid);
        if (a == null)
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no account is bound to this " + provider + " account");
        checkPaid(a);
        return open(a, deviceName).ctx;
    }

    static Account boundTo(String provider, String uid) {
        for (Account a : accounts.values())
            for (Oauth o : a.bindings)
                if (o.getProvider().equals(provider) && o.getUid().equals(uid))
                    return a;
        return null;
    }

    static synchronized DummyToken token(Session s) throws YException {
        live(s);
        return new DummyToken(s.token, "bearer", 0, String.valueOf(s.tokenCreated), null, s.account.email);
    }

    static synchronized String exportToken(DummyToken t) {
        return t == null ? null : t.token_;
    }

    static synchronized DummyToken importToken(String s) {
        if (s == null)
            return null;
        Token t = tokens.get(s);
        return t == null ? new DummyToken(s, "bearer", 0, null, null, null)
                : new DummyToken(s, "bearer", 0, String.valueOf(t.created), null, t.account.email);
    }

    static synchronized User getUser(Session s) throws YException { return live(s).account.user(); }

    static synchronized User updateUser(Session s, User u) throws YException {
        Account a = live(s).account;
        if (u.getAlias() != null)
            a.alias = u.getAlias();
        if (u.getMobile() != null)
            a.mobile = u.getMobile();
        return a.user();
    }

    static synchronized UserQuota quota(Session s) throws YException {
        Account a = live(s).account;
        return new UserQuota(String.valueOf(SPACE), String.valueOf(used(a)), String.valueOf(2L * 1024 * 1024 * 1024),
                "0", "0", "1000", "100");
    }

    static synchronized Oauth[] bindings(Session s) throws YException {
        return live(s).account.bindings.toArray(new Oauth[0]);
    }

    static synchronized void bind(Session s, Oauth o) throws YException {
        Account a = live(s).account, other = boundTo(o.getProvider(), o.getUid());
        if (other != null && other != a)
            throw error(ErrorCode.ERR_EXISTS, "this " + o.getProvider() + " account is bound to another user");
        unbind(s, o.getProvider());
        a.bindings.add(o);
    }

    static synchronized void unbind(Session s, String provider) throws YException {
        Account a = live(s).account;
        if (provider.length() == 0) {
            a.devices.remove(s.device.getName());
            tokens.values().removeIf(t -> t.account == a && t.device.equals(s.device.getName()));
            return;
        }
        a.bindings.removeIf(o -> o.getProvider().equals(provider));
    }

    static synchronized void end(Session s) {
        s.ended = true;
        s.started = false;
        for (Transfer t : new ArrayList<Transfer>(transfers))
            if (t.session == s)
                finish(t);
        if (current == s)
            current = null;
    }

    static synchronized FileSynchronizerImpl synchronizer(Session s) throws YException {
        live(s);
        FileSynchronizerImpl fs = new FileSynchronizerImpl();
        s.callback = ((ShadowFileSynchronizerImpl) Shadow.extract(fs)).callback;
        ((ShadowFileSynchronizerImpl) Shadow.extract(fs)).session = s;
        return fs;
    }

    // ---- listings ----

    static long iterator(List<Node> nodes, int sort, int order) {
        List<Node> list = new ArrayList<Node>();
        for (Node n : nodes)
            if (!n.purged)
                list.add(n);
        Comparator<Node> by;
        if (sort == 1)
            by = Comparator.comparingLong(Server::size);
        else if (sort == 2)
            by = Comparator.comparingLong(n -> n.modified);
        else if (sort == 3)
            by = Comparator.comparing(n -> n.name.lastIndexOf('.') < 0 ? "" : n.name.substring(n.name.lastIndexOf('.') + 1).toLowerCase());
        else
            by = Comparator.comparing(n -> n.name.toLowerCase());
        if (sort == 3)
            by = by.thenComparing(n -> n.name.toLowerCase());
        if (order != 0)
            by = by.reversed();
        list.sort(Comparator.comparing((Node n) -> !n.isDir()).thenComparing(by));
        Iter it = new Iter();
        for (Node n : list)
            it.items.add(addr(n));
        return register(it);
    }

    static List<Node> dirs(List<Node> nodes) {
        List<Node> out = new ArrayList<Node>();
        for (Node n : nodes)
            if (n.isDir())
                out.add(n);
        return out;
    }

    static synchronized long rootIterator(Session s, boolean foldersOnly, int sort, int order) throws YException {
        List<Node> list = visibleRoot(live(s).account);
        return iterator(foldersOnly ? dirs(list) : list, sort, order);
    }

    static synchronized long childIterator(long h, boolean foldersOnly, int sort, int order) throws YException {
        List<Node> list = node(h).children;
        return iterator(foldersOnly ? dirs(list) : list, sort, order);
    }

    static synchronized long groupIterator(Session s, int sort, int order) throws YException {
        Account a = live(s).account;
        List<Node> list = new ArrayList<Node>();
        for (Node g : groups)
            if (!g.trashed && g.kind == GROUP && g.group.members.contains(a))
                list.add(g);
        return iterator(list, sort, order);
    }

    static synchronized long syncFolderIterator(Session s, int sort, int order) throws YException {
        List<Node> all = new ArrayList<Node>(), list = new ArrayList<Node>();
        for (Node n : visibleRoot(live(s).account)) {
            all.add(n);
            collect(n, all);
        }
        for (Node n : all)
            if (n.synced)
                list.add(n);
        return iterator(list, sort, order);
    }

    static synchronized long transferringIterator(Session s, int sort, int order) throws YException {
        live(s);
        List<Node> list = new ArrayList<Node>();
        for (Transfer t : transfers)
            if (t.session == s)
                list.add(t.node);
        return iterator(list, sort, order);
    }

    static synchronized long search(Session s, String key, int sort, int order) throws YException {
        List<Node> all = new ArrayList<Node>(), list = new ArrayList<Node>();
        for (Node n : visibleRoot(live(s).account)) {
            all.add(n);
            collect(n, all);
        }
        String k = key == null ? "" : key.toLowerCase();
        for (Node n : all)
            if (n.name.toLowerCase().contains(k))
                list.add(n);
        return iterator(list, sort, order);
    }

    static synchronized long trashIterator(int sort, int order) throws YException {
        return iterator(me().trash, sort, order);
    }

    static synchronized String next(long h) {
        Iter it = (Iter) handles.get(h);
        return it == null || it.pos >= it.items.size() ? null : it.items.get(it.pos++);
    }

    static synchronized boolean hasNext(long h) {
        Iter it = (Iter) handles.get(h);
        return it != null && it.pos < it.items.size();
    }

    static synchronized void begin(long h) {
        Iter it = (Iter) handles.get(h);
        if (it != null)
            it.pos = 0;
    }

    static synchronized long iterSize(long h) {
        Iter it = (Iter) handles.get(h);
        return it == null ? 0 : it.items.size();
    }

    static synchronized String getSyncable(Session s, String path) throws YException {
        Node n = find(live(s).account, path);
        return n == null ? null : addr(n);
    }

    // ---- reads ----

    static synchronized String parent(long h) throws YException {
        Node p = node(h).parent;
        return p == null || p.parent == null ? null : addr(p);
    }

    static synchronized FileStatusImpl status(long h) throws YException {
        Node n = node(h);
        Transfer t = n.transfer;
        if (t != null)
            return new FileStatusImpl(t.state, t.total, t.finished, t.speed);
        long size = size(n);
        return new FileStatusImpl(ST_ACTIVE, size, size, 0);
    }

    static synchronized String hash(long h) throws YException {
        Node n = node(h);
        Rev r = n.head();
        return r != null ? r.hash : sha1(("node:" + n.handle).getBytes());
    }

    static synchronized DummyRevision[] revisions(long h) throws YException {
        Node n = node(h);
        List<DummyRevision> out = new ArrayList<DummyRevision>();
        for (Rev r : n.revs) {
            Account c = accounts.get(r.committer.toLowerCase());
            out.add(new DummyRevision(r.id, String.valueOf(r.data.length), r.device, c != null ? c.user() : null, "SHA-1",
                    r.hash, String.valueOf(r.created), String.valueOf(r.modified)));
        }
        return out.toArray(new DummyRevision[0]);
    }

    static synchronized void revertTo(long h, String rev) throws YException {
        Node n = node(h);
        for (Rev r : n.revs)
            if (r.id.equals(rev)) {
                addRevision(n, r.data, System.currentTimeMillis(), current);
                change(n, SyncEvent.EVT_OBJ_UPDATE);
                return;
            }
        throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no such revision");
    }

    // ---- tree changes ----

    static Node mkdirs(Account a, String path) throws YException {
        Node parent = a.root;
        Node n = null;
        for (String part : path.split("/")) {
            if (part.length() == 0)
                continue;
            n = child(siblings(parent), part);
            if (n == null)
                n = newNode(parent.owner, parent, part, FOLDER);
            else if (!n.isDir())
                throw error(ErrorCode.ERR_NAME_CONFLICT, "name exists: " + path(n));
            parent = n;
        }
        if (n == null)
            throw error(ErrorCode.ERR_INVALID_PARAMS, "invalid path");
        return n;
    }

    static synchronized long createFolder(Session s, String path) throws YException {
        Account a = live(s).account;
        if (find(a, path) != null)
            throw error(ErrorCode.ERR_EXISTS, "name exists: " + path);
        Node n = mkdirs(a, path);
        change(n, SyncEvent.EVT_OBJ_CREATE);
        return n.handle;
    }

    static synchronized long createFolderAndUpload(Session s, String path, String localDir) throws YException {
        Account a = live(s).account;
        Node n = mkdirs(a, path);
        change(n, SyncEvent.EVT_OBJ_CREATE);
        uploadDir(s, n, new File(localDir));
        return n.handle;
    }

    static void uploadDir(Session s, Node folder, File dir) throws YException {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (excluded(s, f.getName()))
                continue;
            if (f.isDirectory()) {
                Node c = child(folder.children, f.getName());
                uploadDir(s, c != null ? c : newNode(folder.owner, folder, f.getName(), FOLDER), f);
            } else
                upload(s, folder, f.getName(), f.getPath());
        }
    }

    static boolean excluded(Session s, String name) {
        for (String p : s.excludes)
            if (name.startsWith(p) || name.endsWith(p))
                return true;
        return false;
    }

    static synchronized long uploadFile(Session s, String remotePath, String localPath) throws YException {
        Account a = live(s).account;
        int slash = remotePath.lastIndexOf('/');
        String dir = slash <= 0 ? "" : remotePath.substring(0, slash), name = remotePath.substring(slash + 1);
        Node parent = dir.length() == 0 ? a.root : mkdirs(a, dir);
        return upload(s, parent, name, localPath).handle;
    }

    static Node upload(Session s, Node parent, String name, String localPath) throws YException {
        File f = new File(localPath);
        if (!f.isFile())
            throw error(ErrorCode.ERR_READ, "no such local file: " + localPath);
        if (used(s.account) + f.length() > SPACE)
            throw error(ErrorCode.ERR_OVERRANGING_QUOTA, "out of user quota");
        Node n = child(siblings(parent), name);
        if (n != null && n.isDir())
            throw error(ErrorCode.ERR_NAME_CONFLICT, "name exists: " + path(n));
        if (n == null) {
            n = newNode(parent.owner, parent, name, FILE);
            change(n, SyncEvent.EVT_OBJ_CREATING);
        }
        Transfer t = new Transfer();
        t.node = n;
        t.upload = true;
        t.localPath = localPath;
        t.total = f.length();
        t.session = s;
        queue(t);
        return n;
    }

    static synchronized void download(long h, String localPath) throws YException {
        Node n = node(h);
        Session s = live(current);
        if (n.kind == FILE) {
            download(s, n, localPath, true, null);
            return;
        }
        new File(localPath).mkdirs();
        n.localPath = localPath;
        List<Node> files = new ArrayList<Node>();
        collect(n, files);
        Batch b = new Batch();
        b.folder = n;
        b.session = s;
        for (Node c : files) {
            String p = localPath + path(c).substring(path(n).length());
            if (c.isDir())
                new File(p).mkdirs();
            else {
                b.remaining++;
                download(s, c, p, true, b);
            }
        }
        if (b.remaining == 0)
            emit(s, "change", NativeEvent.TYPE_FS_CHANGE_EVENT, SyncEvent.EVT_OBJ_DOWNLOADED, n);
    }

    static void download(Session s, Node n, String localPath, boolean explicit, Batch b) {
        Transfer t = new Transfer();
        t.node = n;
        t.localPath = localPath;
        t.total = n.data().length;
        t.session = s;
        t.explicit = explicit;
        t.batch = b;
        queue(t);
    }

    static void detach(Node n) {
        if (n.parent != null)
            n.parent.children.remove(n);
    }

    static void attach(Node n, Node parent) {
        n.parent = parent;
        parent.children.add(n);
    }

    static synchronized boolean rename(long h, String name) throws YException {
        Node n = node(h);
        if (name.contains("/"))
            throw error(ErrorCode.ERR_INVALID_PARAMS, "invalid name");
        if (n.name.equals(name))
            return true;
        if (child(siblings(n.parent), name) != null)
            throw error(ErrorCode.ERR_NAME_CONFLICT, "name exists: " + name);
        String oldLocal = n.localPath == null ? localPathOf(n) : null;
        n.name = name;
        n.modified = System.currentTimeMillis();
        if (oldLocal != null && new File(oldLocal).exists())
            new File(oldLocal).renameTo(new File(localPathOf(n)));
        emit(current, "change", NativeEvent.TYPE_FS_CHANGE_EVENT, SyncEvent.EVT_OBJ_RENAME, n);
        return true;
    }

    static synchronized boolean move(long h, long dst, boolean overwrite) throws YException {
        Node n = node(h);
        Node to = dst == 0 ? n.owner.root : node(dst);
        for (Node p = to; p != null; p = p.parent)
            if (p == n)
                throw error(ErrorCode.ERR_INVALID_OPERATION, "cannot move a folder into itself");
        if (to == n.parent)
            return true;
        Node existing = child(to.children, n.name);
        if (existing != null) {
            if (!overwrite || existing.isDir())
                throw error(ErrorCode.ERR_NAME_CONFLICT, "name exists: " + n.name);
            trash(existing, me());
        }
        detach(n);
        attach(n, to);
        emit(current, "change", NativeEvent.TYPE_FS_CHANGE_EVENT, SyncEvent.EVT_OBJ_MOVE, n);
        return true;
    }

    static void trash(Node n, Account a) {
        cancelTransfers(n);
        n.trashParent = n.parent;
        detach(n);
        n.parent = null;
        n.trashed = true;
        n.synced = false;
        a.trash.add(n);
    }

    static void cancelTransfers(Node n) {
        List<Node> all = new ArrayList<Node>();
        all.add(n);
        collect(n, all);
        for (Node c : all)
            if (c.transfer != null) {
                transfers.remove(c.transfer);
                c.transfer = null;
            }
    }

    static synchronized void remove(long h) throws YException {
        Node n = node(h);
        if (n.kind == GROUP)
            throw error(ErrorCode.ERR_INVALID_OPERATION, "Need to unshare a group folder before removing it");
        trash(n, me());
        change(n, SyncEvent.EVT_OBJ_DELETE);
    }

    static synchronized void restore(long h) throws YException {
        Node n = node(h);
        Account a = me();
        if (!a.trash.remove(n))
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: not in the trash");
        Node to = n.trashParent;
        for (Node p = to; p != null; p = p.parent)
            if (p.parent == null && p != a.root)
                to = a.root;
        if (to == null)
            to = a.root;
        n.trashed = false;
        n.name = freeName(to, n.name);
        attach(n, to);
        change(n, SyncEvent.EVT_OBJ_RESTORE);
    }

    static synchronized void purge(long h) throws YException {
        Node n = node(h);
        if (!me().trash.remove(n))
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: not in the trash");
        purged(n);
        change(n, SyncEvent.EVT_OBJ_PURGE);
    }

    static void purged(Node n) {
        n.purged = true;
        groups.remove(n);
        for (Node c : n.children)
            purged(c);
    }

    static synchronized void clearTrash() throws YException {
        Account a = me();
        for (Node n : a.trash) {
            purged(n);
            change(n, SyncEvent.EVT_OBJ_PURGE);
        }
        a.trash.clear();
    }

    // ---- synced folders ----

    static boolean under(String path, String root) {
        return path.startsWith(root.endsWith("/") ? root : root + "/");
    }

    static synchronized void syncTo(long h, String localPath) throws YException {
        Node n = node(h);
        Session s = live(current);
        String lp = new File(localPath).getAbsolutePath();
        List<Node> all = new ArrayList<Node>();
        for (Node r : visibleRoot(s.account)) {
            all.add(r);
            collect(r, all);
        }
        for (Node o : all) {
            if (!o.synced)
                continue;
            if (o.localPath.equals(lp))
                throw error(ErrorCode.ERR_LOCAL_PATH_SYNCED, "local path is already synced");
            if (under(lp, o.localPath))
                throw error(ErrorCode.ERR_LOCAL_PARENT_SYNCED, "a parent of the local path is synced");
            if (under(o.localPath, lp))
                throw error(ErrorCode.ERR_LOCAL_SUB_SYNCED, "a folder inside the local path is synced");
        }
        File dir = new File(lp);
        List<File> localOnly = new ArrayList<File>();
        long extra = localOnly(n, dir, localOnly);
        if (used(s.account) + extra > SPACE)
            throw error(ErrorCode.ERR_OVERRANGING_QUOTA, "out of user quota");
        dir.mkdirs();
        n.synced = true;
        n.localPath = lp;
        List<Node> files = new ArrayList<Node>();
        collect(n, files);
        for (Node c : files) {
            String p = lp + path(c).substring(path(n).length());
            if (c.isDir())
                new File(p).mkdirs();
            else if (!new File(p).exists() || !sha1(read(new File(p))).equals(c.head() == null ? "" : c.head().hash))
                download(s, c, p, false, null);
        }
        for (File f : localOnly) {
            String rel = f.getPath().substring(lp.length());
            int slash = rel.lastIndexOf('/');
            Node parent = slash <= 0 ? n : mkdirs(s.account, path(n) + rel.substring(0, slash));
            upload(s, parent, f.getName(), f.getPath());
        }
        change(n, SyncEvent.EVT_OBJ_SYNC);
    }

    static long localOnly(Node n, File dir, List<File> out) {
        File[] files = dir.listFiles();
        long sum = 0;
        if (files == null)
            return 0;
        for (File f : files) {
            Node c = n == null ? null : child(n.children, f.getName());
            if (f.isDirectory())
                sum += localOnly(c, f, out);
            else if (c == null) {
                out.add(f);
                sum += f.length();
            }
        }
        return sum;
    }

    static synchronized void unsync(long h) throws YException {
        Node n = node(h);
        n.synced = false;
        n.localPath = null;
        change(n, SyncEvent.EVT_OBJ_UNSYNC);
    }

    static synchronized boolean isSynced(long h) throws YException { return inSyncedTree(node(h)); }

    static synchronized String localPath(long h) throws YException { return localPathOf(node(h)); }

    // ---- transfers ----

    static void queue(Transfer t) {
        t.state = t.upload ? ST_UPLOADING : ST_DOWNLOADING;
        t.node.transfer = t;
        transfers.add(t);
        if (worker == null) {
            worker = daemon(Server::work, "solrinia-transfers");
            worker.start();
        }
        Server.class.notifyAll();
    }

    static void work() {
        while (true) {
            Transfer t;
            synchronized (Server.class) {
                while ((t = nextTransfer()) == null) {
                    try {
                        Server.class.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            try {
                step(t);
            } catch (Throwable e) {
                e.printStackTrace();
                synchronized (Server.class) {
                    finish(t);
                }
            }
        }
    }

    static Transfer nextTransfer() {
        for (Transfer t : transfers)
            if (t.state != ST_PAUSED)
                return t;
        return null;
    }

    static void step(Transfer t) throws IOException, InterruptedException {
        if (t.buf == null) {
            byte[] src = t.upload ? read(new File(t.localPath)) : t.node.data();
            synchronized (Server.class) {
                t.buf = src;
                t.total = src.length;
                t.started = System.currentTimeMillis();
            }
        }
        Thread.sleep(CHUNK_MS);
        synchronized (Server.class) {
            if (!transfers.contains(t) || t.state == ST_PAUSED)
                return;
            t.finished = Math.min(t.total, t.finished + CHUNK);
            long now = System.currentTimeMillis();
            t.speed = t.finished / 1024.0 / Math.max(1, now - t.started) * 1000;
            boolean done = t.finished >= t.total;
            if (done || t.lastProgress == 0 || now - t.lastProgress >= PROGRESS_MS) {
                t.lastProgress = now;
                emit(t.session, t.upload ? "upload" : "download", progressEvent(t));
            }
            if (done)
                complete(t);
        }
    }

    static void complete(Transfer t) throws IOException {
        Node n = t.node;
        finish(t);
        if (t.upload) {
            addRevision(n, t.buf, new File(t.localPath).lastModified(), t.session);
            emit(t.session, "change", NativeEvent.TYPE_SYNCABLE_EVENT, SyncEvent.EVT_OBJ_UPLOADED, n);
            return;
        }
        File f = new File(t.localPath);
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(t.buf);
        }
        if (t.batch != null) {
            if (--t.batch.remaining == 0)
                emit(t.session, "change", NativeEvent.TYPE_FS_CHANGE_EVENT, SyncEvent.EVT_OBJ_DOWNLOADED, t.batch.folder);
        } else if (t.explicit) {
            n.localPath = t.localPath;
            emit(t.session, "change", NativeEvent.TYPE_FS_CHANGE_EVENT, SyncEvent.EVT_OBJ_DOWNLOADED, n);
        }
    }

    static void finish(Transfer t) {
        transfers.remove(t);
        if (t.node.transfer == t)
            t.node.transfer = null;
        if (t.upload && t.node.head() == null && t.finished < t.total) {
            detach(t.node);
            t.node.purged = true;
        }
    }

    static byte[] read(File f) {
        try (InputStream in = new java.io.FileInputStream(f)) {
            return in.readAllBytes();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    static List<Transfer> targets(Session s, long h) throws YException {
        List<Transfer> list = new ArrayList<Transfer>();
        for (Transfer t : transfers)
            if (t.session == s && (h == 0 || t.node.handle == h))
                list.add(t);
        return list;
    }

    static synchronized void pause(Session s, long h) throws YException {
        for (Transfer t : targets(live(s), h)) {
            t.state = ST_PAUSED;
            emit(s, "pause", progressEvent(t));
        }
    }

    static synchronized void resume(Session s, long h) throws YException {
        for (Transfer t : targets(live(s), h)) {
            t.state = t.upload ? ST_UPLOADING : ST_DOWNLOADING;
            t.lastProgress = 0;
            emit(s, "resume", progressEvent(t));
        }
        Server.class.notifyAll();
    }

    static synchronized void cancel(Session s, long h) throws YException {
        for (Transfer t : targets(live(s), h)) {
            finish(t);
            Event e = progressEvent(t);
            emit(s, "cancel", e);
            if (t.batch != null && --t.batch.remaining == 0)
                emit(s, "change", NativeEvent.TYPE_FS_CHANGE_EVENT, SyncEvent.EVT_OBJ_DOWNLOADED, t.batch.folder);
        }
    }

    static synchronized void clearCache() {
        File[] thumbs = dataDir == null ? null : new File(dataDir, "thumb").listFiles();
        if (thumbs != null)
            for (File f : thumbs)
                f.delete();
    }

    // ---- thumbnails and previews ----

    static synchronized boolean hasThumbnail(long h) throws YException {
        Node n = node(h);
        return n.kind == FILE && n.head() != null && mime(n.name).startsWith("image/");
    }

    static BufferedImage decode(byte[] data) {
        try {
            return ImageIO.read(new java.io.ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    static String thumbnail(long h, int w, int hgt, boolean refresh) throws YException {
        Node n;
        byte[] data;
        String hash;
        synchronized (Server.class) {
            n = node(h);
            data = n.data();
            hash = hash(h);
        }
        File f = new File(dataDir + "/thumb/" + hash + "_" + w + "_" + hgt);
        if (refresh || !f.exists()) {
            BufferedImage img = decode(data);
            if (img == null)
                return null;
            f.getParentFile().mkdirs();
            try {
                ImageIO.write(scale(img, Math.max(w, hgt)), "png", f);
            } catch (IOException e) {
                throw error(ErrorCode.ERR_WRITE, "cannot write " + f);
            }
        }
        emit(current, "change", NativeEvent.TYPE_SYNCABLE_EVENT, SyncEvent.EVT_OBJ_THUMBNAIL, n);
        return f.getPath();
    }

    static void preview(long h, int size, String target) throws YException {
        Node n;
        byte[] data;
        synchronized (Server.class) {
            n = node(h);
            data = n.data();
        }
        File f = new File(target);
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        BufferedImage img = decode(data);
        String ext = target.substring(target.lastIndexOf('.') + 1).toLowerCase();
        try {
            if (img != null && Math.max(img.getWidth(), img.getHeight()) > size && ImageIO.getImageWritersBySuffix(ext).hasNext())
                ImageIO.write(scale(img, size), ext, f);
            else
                try (OutputStream out = new FileOutputStream(f)) {
                    out.write(data);
                }
        } catch (IOException e) {
            throw error(ErrorCode.ERR_WRITE, "cannot write " + target);
        }
        emit(current, "change", NativeEvent.TYPE_SYNCABLE_EVENT, SyncEvent.EVT_OBJ_PREVIEW, n);
    }

    static BufferedImage scale(BufferedImage img, int box) {
        double k = Math.min(1.0, (double) box / Math.max(img.getWidth(), img.getHeight()));
        int w = Math.max(1, (int) (img.getWidth() * k)), h = Math.max(1, (int) (img.getHeight() * k));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(img, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    // ---- public links ----

    static String code() { return UUID.randomUUID().toString().replace("-", "").substring(0, 10); }

    static synchronized long createLink(long h) throws YException {
        Node n = node(h);
        if (n.link == null) {
            Link l = new Link();
            l.target = n;
            l.url = WEB + "/s/" + code();
            l.created = System.currentTimeMillis();
            l.handle = register(l);
            n.link = l;
        }
        return n.link.handle;
    }

    static synchronized long getLink(long h) throws YException {
        Node n = node(h);
        if (n.link == null)
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no public link");
        return n.link.handle;
    }

    static synchronized Link link(long h) throws YException {
        Object o = handles.get(h);
        if (!(o instanceof Link) || ((Link) o).target.link != o)
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no such link");
        return (Link) o;
    }

    static synchronized void protect(long h, int type, String password, String question, String answer, int num, long expiration)
            throws YException {
        Link l = link(h);
        l.protect = type;
        l.password = password;
        l.question = question;
        l.answer = answer;
        l.numDownload = num;
        l.expiration = expiration;
    }

    static synchronized void removeLink(long h) throws YException {
        Link l = link(h);
        l.target.link = null;
    }

    // ---- groups ----

    static Group group(long h) throws YException {
        Node n = node(h);
        if (n.kind != GROUP)
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: not a group");
        return n.group;
    }

    static Account member(Group g, String email) throws YException {
        for (Account a : g.members)
            if (a.email.equalsIgnoreCase(email))
                return a;
        throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no such member");
    }

    static void checkAdmin(Group g) throws YException {
        if (!g.admins.contains(me().email))
            throw error(ErrorCode.ERR_FORBIDDEN, "only an admin can do this");
    }

    static Member[] members(Group g, List<Account> list) {
        Member[] out = new Member[list.size()];
        for (int i = 0; i < out.length; i++) {
            Account a = list.get(i);
            out[i] = new MemberImpl(a.name, a.alias != null ? a.alias : a.name, a.email, String.valueOf(g.added.get(a)));
        }
        return out;
    }

    static synchronized long createGroup(Session s, String path) throws YException {
        Account a = live(s).account;
        Node n = find(a, path);
        if (n == null)
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: " + path);
        if (n.kind != FOLDER || n.owner != a)
            throw error(ErrorCode.ERR_INVALID_OPERATION, "only a folder of your own can become a group");
        Group g = new Group();
        g.url = WEB + "/g/" + code();
        g.owner = a;
        g.admins.add(a.email);
        g.members.add(a);
        g.added.put(a, System.currentTimeMillis());
        n.group = g;
        n.kind = GROUP;
        groups.add(n);
        change(n, SyncEvent.EVT_OBJ_UPDATE);
        return n.handle;
    }

    static synchronized long unshare(Session s, String path) throws YException {
        Node n = find(live(s).account, path);
        if (n == null || n.kind != GROUP)
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no group at " + path);
        if (n.group.owner != s.account)
            throw error(ErrorCode.ERR_FORBIDDEN, "only the owner can dissolve the group");
        n.kind = FOLDER;
        n.group = null;
        groups.remove(n);
        change(n, SyncEvent.EVT_OBJ_UPDATE);
        return n.handle;
    }

    static synchronized Member owner(long h) throws YException { return group(h).owner.member(); }

    static synchronized String[] admins(long h) throws YException { return group(h).admins.toArray(new String[0]); }

    static synchronized Member[] membersInfo(long h) throws YException { return members(group(h), group(h).members); }

    static synchronized Member[] blacklistInfo(long h) throws YException { return members(group(h), group(h).blacklist); }

    static synchronized String groupUrl(long h) throws YException { return group(h).url; }

    static synchronized void addAdmin(long h, String email) throws YException {
        Group g = group(h);
        checkAdmin(g);
        g.admins.add(member(g, email).email);
        emit(current, "change", NativeEvent.TYPE_GROUP_CHANGE_EVENT, SyncEvent.EVT_ADD_ADMIN, node(h));
    }

    static synchronized void removeAdmin(long h, String email) throws YException {
        Group g = group(h);
        checkAdmin(g);
        Account a = member(g, email);
        if (a == g.owner)
            throw error(ErrorCode.ERR_FORBIDDEN, "the owner stays an admin");
        g.admins.remove(a.email);
        emit(current, "change", NativeEvent.TYPE_GROUP_CHANGE_EVENT, SyncEvent.EVT_RM_ADMIN, node(h));
    }

    static synchronized void removeMember(long h, String email) throws YException {
        Group g = group(h);
        checkAdmin(g);
        Account a = member(g, email);
        if (a == g.owner)
            throw error(ErrorCode.ERR_FORBIDDEN, "the owner cannot be removed");
        g.members.remove(a);
        g.admins.remove(a.email);
        emit(current, "change", NativeEvent.TYPE_GROUP_CHANGE_EVENT, SyncEvent.EVT_RM_MEMBER, node(h));
    }

    static synchronized void unblacklist(long h, String email) throws YException {
        Group g = group(h);
        checkAdmin(g);
        g.blacklist.removeIf(a -> a.email.equalsIgnoreCase(email));
        emit(current, "change", NativeEvent.TYPE_GROUP_CHANGE_EVENT, SyncEvent.EVT_UNBLACKLIST, node(h));
    }

    static synchronized void leave(long h) throws YException {
        Group g = group(h);
        Account a = me();
        if (a == g.owner)
            throw error(ErrorCode.ERR_FORBIDDEN, "the owner cannot leave; dissolve the group instead");
        g.members.remove(a);
        g.admins.remove(a.email);
        change(node(h), SyncEvent.EVT_OBJ_UPDATE);
    }

    static synchronized void setGroupName(long h, String name) throws YException {
        group(h);
        rename(h, name);
    }

    static synchronized void requestJoin(Account a, String url, String message) throws YException {
        for (Node n : groups)
            if (n.group.url.equals(url)) {
                if (n.group.blacklist.contains(a))
                    throw error(ErrorCode.ERR_FORBIDDEN, "you are on this group's blacklist");
                if (n.group.members.contains(a))
                    throw error(ErrorCode.ERR_EXISTS, "already a member");
                JoinRequest r = new JoinRequest();
                r.group = n;
                r.user = a;
                r.message = message;
                r.created = System.currentTimeMillis();
                r.handle = register(r);
                n.group.requests.add(r);
                Session s = current;
                if (s != null && n.group.admins.contains(s.account.email))
                    joined(s, r);
                return;
            }
        throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no group with this url");
    }

    static void joined(Session s, JoinRequest r) {
        dispatch(s, "change", NativeEvent.TYPE_REQ_JOIN_EVENT + "_" + r.handle);
    }

    static JoinRequest pending(long h, String email) throws YException {
        Group g = group(h);
        checkAdmin(g);
        for (JoinRequest r : g.requests)
            if (r.status == 1 && r.user.email.equalsIgnoreCase(email))
                return r;
        throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no pending request");
    }

    static synchronized void approve(long h, String email) throws YException {
        JoinRequest r = pending(h, email);
        r.status = 2;
        r.group.group.members.add(r.user);
        r.group.group.added.put(r.user, System.currentTimeMillis());
        emit(current, "change", NativeEvent.TYPE_GROUP_CHANGE_EVENT, SyncEvent.EVT_ADD_MEMBER, r.group);
        joined(current, r);
    }

    static synchronized void deny(long h, String email, boolean blacklist) throws YException {
        JoinRequest r = pending(h, email);
        r.status = 3;
        if (blacklist) {
            r.group.group.blacklist.add(r.user);
            r.group.group.added.put(r.user, System.currentTimeMillis());
        }
        joined(current, r);
    }

    static synchronized List<JoinRequest> notifications(Session s) throws YException {
        Account a = live(s).account;
        List<JoinRequest> out = new ArrayList<JoinRequest>();
        for (Node n : groups)
            if (n.group.admins.contains(a.email))
                for (JoinRequest r : n.group.requests)
                    if (r.status == 1)
                        out.add(r);
        return out;
    }

    // ---- event reads ----

    static synchronized Event event(long h) {
        Object o = handles.get(h);
        if (o instanceof JoinRequest) {
            JoinRequest r = (JoinRequest) o;
            Event e = new Event();
            e.type = NativeEvent.TYPE_REQ_JOIN_EVENT;
            e.evt = r.status == 1 ? SyncEvent.EVT_REQ_JOIN : SyncEvent.EVT_REQ_JOIN_UPDATE;
            e.object = addr(r.group);
            e.created = r.created;
            return e;
        }
        return o instanceof Event ? (Event) o : new Event();
    }

    static synchronized JoinRequest request(long h) throws YException {
        Object o = handles.get(h);
        if (!(o instanceof JoinRequest))
            throw error(ErrorCode.ERR_NOT_FOUND, "not_found: no such request");
        return (JoinRequest) o;
    }

    static synchronized long created(long h) throws YException {
        Object o = handles.get(h);
        return o instanceof Link ? ((Link) o).created : node(h).created;
    }

    // ---- sync filter ----

    static synchronized long newFilter() { return register(new ArrayList<String>()); }

    @SuppressWarnings("unchecked")
    static synchronized void exclude(long filter, String pattern) {
        ((List<String>) handles.get(filter)).add(pattern);
    }

    @SuppressWarnings("unchecked")
    static synchronized void setFilter(Session s, long filter) throws YException {
        live(s).excludes.clear();
        s.excludes.addAll((List<String>) handles.get(filter));
    }

    static void settingChanged(Node folder) {
        Event e = new Event();
        e.type = NativeEvent.TYPE_SETTING_CHANGE_EVENT;
        e.evt = SyncEvent.EVT_OBJ_SETTING_CHANGE;
        e.object = addr(folder);
        e.setting = 0;
        e.end = true;
        emit(current, "change", e);
    }

    // ---- helpers for tests: what another client or the server's admin would do ----

    /** Makes the server unreachable (or reachable again) for sign-up and sign-in. */
    public static synchronized void setReachable(boolean value) {
        reachable = value;
    }

    /** Another device of the signed-in account unbinds the device with this name. */
    public static synchronized void unbindDevice(String deviceName) throws YException {
        Session s = live(current);
        s.account.devices.remove(deviceName);
        tokens.values().removeIf(t -> t.account == s.account && t.device.equals(deviceName));
        Event e = new Event();
        e.type = NativeEvent.TYPE_USER_EVENT;
        e.evt = SyncEvent.EVT_DEVICE_UNBIND;
        e.device = new Device("", deviceName, os, osVersion);
        emit(s, "change", e);
    }

    /** The account with this email asks to join the group whose URL is given, from its own device. */
    public static synchronized void requestToJoin(String email, String groupUrl, String message) throws YException {
        requestJoin(accounts.get(email.trim().toLowerCase()), groupUrl, message);
    }

}
