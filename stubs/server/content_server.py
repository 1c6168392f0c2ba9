#!/usr/bin/env python3
"""Replacement for the app's content server, which can't be had here (see README).

A small working server on 127.0.0.1 (standard library only): it answers the calls the app makes
from the items and apps in data.json, with paging, filters, view counts and last-seen stamps
computed at request time, and one placeholder tone (tone.mp3) for every item's media.
Start: python3 stubs/server/content_server.py [PORT] (default 8080).
"""
import json
import os
import random
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE = 5
HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
with open(os.path.join(HERE, 'tone.mp3'), 'rb') as f:
    TONE = f.read()  # the one placeholder sound served for every item's media
ITEMS = {item['id_data']: item for item in DATA['items']}
MEDIA = {item['isi'] for item in DATA['items']}
LOCK = threading.Lock()
SEEN = {}  # id_data -> when it was last viewed since the server started


def placeholder_png(name):
    """A 64x64 PNG: one solid square whose colour comes from the name."""
    colour = bytes(zlib.crc32(name.encode()).to_bytes(4, 'big')[:3])
    rows = b''.join(b'\x00' + colour * 64 for _ in range(64))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 64, 64, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def base(self):
        return 'http://' + self.headers.get('Host', '127.0.0.1')

    def image(self, name):
        return self.base() + '/images/' + name

    def row(self, item):
        image = self.image(item['gambar'])
        return {'id_data': item['id_data'], 'judul': item['judul'], 'image': image,
                'links': item['links'], 'isi': self.base() + '/media/' + item['isi'],
                'tanggal': item['tanggal'], 'view': str(item['view']), 'gambar': image,
                'kategori': item['kategori']}

    def filtered(self, q):
        """Items whose kategori or sub_kategori equals `kategori`, of the sub_kategori given; empty: no filter."""
        kategori, sub = q.get('kategori', ''), q.get('sub_kategori', '')
        return [i for i in DATA['items'] if kategori in ('', i['kategori'], i['sub_kategori'])
                and sub in ('', i['sub_kategori'])]

    def page(self, q, rows):
        try:
            page = max(int(q.get('page', '1')), 1)
        except ValueError:
            page = 1
        return rows[(page - 1) * PAGE:page * PAGE]

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        path = url.path
        if path.startswith('/images/'):
            return self.send(placeholder_png(path[len('/images/'):]), 'image/png')
        if path.startswith('/media/') and path[len('/media/'):] in MEDIA:
            return self.send(TONE, 'audio/mpeg')
        with LOCK:
            if path == '/mobile/album.php':
                body = {'countries': [{'idalbum': i['id_data'], 'nama': i['judul'],
                                       'gambar': self.image(i['gambar']),
                                       'keterangan': i['sub_kategori'], 'files': self.base() + '/media/' + i['isi'],
                                       'tgl': i['tanggal'], 'view': str(i['view'])} for i in DATA['items']]}
            elif path == '/mobile/foto/foto.php':
                items = sorted(self.filtered(q), key=lambda i: i['tanggal'], reverse=True)
                body = {'book_array': [self.row(i) for i in self.page(q, items)]}
            elif path == '/mobile/foto/hot.php':
                items = sorted(self.filtered(q), key=lambda i: i['view'], reverse=True)
                body = {'book_array': [self.row(i) for i in self.page(q, items)]}
            elif path == '/mobile/foto/last_seen.php':
                items = sorted((i for i in self.filtered(q) if i['id_data'] in SEEN),
                               key=lambda i: SEEN[i['id_data']], reverse=True)
                body = {'book_array': [self.row(i) for i in self.page(q, items)]}
            elif path == '/mobile/foto/kategori_list.php':
                items = self.filtered(dict(q, kategori=''))
                body = {'book_array': [self.row(i) for i in self.page(q, items)]}
            elif path == '/mobile/foto/random5.php':
                items = self.filtered(q)
                body = {'book_array': [self.row(i) for i in random.sample(items, min(PAGE, len(items)))]}
            elif path == '/mobile/download/our_app.php':
                body = {'book_array': [{'id_data': a['id_data'], 'judul': a['judul'],
                                        'image': self.image(a['gambar']), 'links': a['links'],
                                        'isi': a['isi'], 'tanggal': a['tanggal'], 'view': str(a['view']),
                                        'gambar': self.image(a['gambar']), 'kategori': ''}
                                       for a in self.page(q, DATA['apps'])]}
            elif path == '/mobile/artikel_v3_view.php':
                item = ITEMS.get(q.get('id', ''))
                if item is None:
                    body = {'success': 0}
                else:
                    item['view'] += 1
                    SEEN[item['id_data']] = time.monotonic()
                    body = {'success': 1, 'room': [self.row(item)]}
            else:
                return self.send(b'not found', 'text/plain', 404)
        self.send(json.dumps(body).encode(), 'application/json')

    def send(self, data, kind, status=200):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('content server on http://127.0.0.1:%d' % port, flush=True)
    server.serve_forever()
