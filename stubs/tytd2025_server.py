# Stand-in for the TYTD2025 server, which can't be had here: serves the API the app calls from a folder
# of videos (ID.mp4, with ID.jpg as its thumbnail) for one user, and appends added jobs to queue.jsonl.
# Usage: python3 tytd2025_server.py PORT USER PASSWORD FOLDER
import json, os, secrets, sys, time
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

PORT, USER, PASSWORD, FOLDER = int(sys.argv[1]), sys.argv[2], sys.argv[3], sys.argv[4]
TOKENS = set()


def entry(video_id):
    mtime = os.path.getmtime(os.path.join(FOLDER, video_id + ".mp4"))
    return {"id": video_id, "addDate": int(mtime * 1000), "addDateStr": time.strftime("%Y-%m-%d %H:%M", time.localtime(mtime)),
            "author": "", "channelId": "", "keywords": [], "lengthSeconds": 0, "shortDescription": "",
            "title": video_id, "tytdTag": "", "videoId": video_id, "viewCount": 0, "viewCountStr": "0"}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body=b"", kind="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def authorized(self):
        header = self.headers.get("Authorization", "")
        if header.startswith("Bearer ") and header[7:] in TOKENS:
            return True
        self.send(401)
        return False

    def send_file(self, name, kind):
        path = os.path.join(FOLDER, os.path.basename(name))
        if not os.path.isfile(path):
            return self.send(404)
        with open(path, "rb") as f:
            self.send(200, f.read(), kind)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if not self.authorized():
            return
        if url.path == "/api/v1/downloads":
            ids = sorted(n[:-4] for n in os.listdir(FOLDER) if n.endswith(".mp4"))
            start = (int(query.get("page", "1")) - 1) * 20
            self.send(200, json.dumps({"entries": [entry(i) for i in ids[start:start + 20]]}).encode())
        elif url.path == "/api/v1/download":
            self.send_file(query.get("v", "") + ".mp4", "video/mp4")
        elif url.path == "/api/v1/video-thumbnail":
            self.send_file(query.get("v", "") + ".jpg", "image/jpeg")
        else:
            self.send(404)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", "0")))
        if self.path == "/api/v1/login":
            form = {k: v[0] for k, v in parse_qs(body.decode()).items()}
            if form.get("username") == USER and form.get("password") == PASSWORD:
                token = secrets.token_hex(16)
                TOKENS.add(token)
                return self.send(200, json.dumps({"success": True, "token": token}).encode())
            return self.send(200, json.dumps({"success": False}).encode())
        if not self.authorized():
            return
        if self.path == "/api/v1/add":
            with open(os.path.join(FOLDER, "queue.jsonl"), "a") as queue:
                for job in json.loads(body):
                    queue.write(json.dumps(job) + "\n")
            self.send(200)
        else:
            self.send(404)


HTTPServer(("", PORT), Handler).serve_forever()
